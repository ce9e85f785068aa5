/*
 * Tests the schedule cache against a platform database in a temporary folder. Each test starts
 * with four file entries linked to output 8: two named a.pdf and one named c.pdf under parent 1,
 * and b.pdf under parent 2. Removing an entry through the processor drops both its cache entry and
 * its link row. The JSON listing shows an output once, with one entry per name in the folder.
 * Favourites are matched by entry key.
 */
package com.fr.schedule;

import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.decision.DecisionCacheManager;
import com.fr.fs.cache.decision.category.impl.memory.EntryTreeFolderNode;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.fs.schedule.ScheduleLinkOutput;
import com.fr.fs.schedule.ScheduleLinkOutputDAO;
import com.fr.fs.web.platform.entry.FileEntry;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScheduleCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Entries are held in creation order, so index 0 is the first a.pdf and index 3 is c.pdf.
     */
    private final List<FileEntry> files = new ArrayList<FileEntry>();
    private final EntryTreeFolderNode folder = new EntryTreeFolderNode(1);

    /**
     * Saving the entry assigns its id, which the link row then refers to.
     */
    private FileEntry file(long outputId, long parent, String name) throws Exception {
        FileEntry file = new FileEntry(parent, name, "results/" + name);
        ScheduleContext.createDAOSession().saveOrUpdate(file);
        ScheduleLinkOutputDAO.getInstance().save(new ScheduleLinkOutput(outputId, file.getId()));
        files.add(file);
        return file;
    }

    /**
     * outputs gathers the ids of outputs already listed, so passing the same list again can
     * suppress a repeat.
     */
    private JSONArray list(FileEntry fe, List outputs, java.util.Map favorites, EntryTypeAndID etid) {
        JSONArray entries = new JSONArray();
        new ScheduleCacheImpl().createScheduleFileEntryJSONObject(outputs, entries, true, favorites, fe, etid, folder);
        return entries;
    }

    @Before
    public void open() throws Exception {
        ScheduleDB.open(dir.getRoot());
        file(8, 1, "a.pdf");
        // A second entry with the same name and parent gives the listing a duplicate to collapse.
        file(8, 1, "a.pdf");
        file(8, 2, "b.pdf");
        file(8, 1, "c.pdf");
    }

    @Test
    public void removingAnEntryDropsItsCacheAndLinkRow() throws Exception {
        FileEntry first = files.get(0);
        DecisionCacheManager.getCacheExecutor().getEntryExecutor().putCache(first);
        ScheduleCacheFileProcessor processor = new ScheduleCacheFileProcessor();
        assertTrue(processor.removeFromCache(FileEntry.TYPE, first.getId()));
        assertNull(DecisionCacheManager.getCacheExecutor().getEntryExecutor().getCache(FileEntry.TYPE, first.getId()));
        assertNull(ScheduleLinkOutputDAO.getInstance().findByFileEntryId(first.getId()));
        // Once the entry is gone, a second removal reports false.
        assertFalse(processor.removeFromCache(FileEntry.TYPE, first.getId()));
    }

    @Test
    public void anOutputIsListedOnceWithItsNewestEntryPerNameInTheFolder() throws Exception {
        List outputs = new ArrayList();
        // Listing from the first a.pdf gives two items for parent 1: c.pdf first, with no path,
        // then the second a.pdf. The two a.pdf entries collapse to the later one, and b.pdf under
        // parent 2 is left out.
        JSONArray entries = list(files.get(0), outputs, null, EntryTypeAndID.getInstance(FileEntry.TYPE, 0, 1, 1, 0, 1));
        assertEquals(2, entries.length());
        JSONObject c = entries.getJSONObject(0);
        assertEquals("c.pdf", c.getString("text"));
        assertFalse(c.has("path"));
        assertEquals(1, c.getLong("design"));
        assertEquals(0, c.getLong("edit"));
        assertEquals(files.get(1).getId(), entries.getJSONObject(1).getLong("id"));
        // The output id is recorded, so the next listing with the same list yields nothing.
        assertEquals(Collections.singletonList(8L), outputs);
        assertEquals(0, list(files.get(1), outputs, null, null).length());
    }

    @Test
    public void favouritesAreFoundByEntryKeyAndAMissingEntryEndsTheList() throws Exception {
        FileEntry c = files.get(3);
        folder.addChild(c);
        // With the processor registered, createFolderJSON lists the entry with its path and looks
        // up its favourite id by type and id.
        DecisionCacheManager.addCacheProcessor(new ScheduleCacheImpl());
        JSONObject listed = DecisionCacheManager.createFolderJSON(folder, false, Collections.singletonMap(
                EntryTypeAndID.getInstance(FileEntry.TYPE, c.getId()), 42L)).getJSONObject(0);
        assertEquals("results/c.pdf", listed.getString("path"));
        assertEquals(42, listed.getLong("favoriteid"));
        assertEquals(0, listed.getLong("view"));
        // The newly linked file id 999 has no entry, and the listing for that output comes back
        // empty.
        ScheduleLinkOutputDAO.getInstance().save(new ScheduleLinkOutput(8, 999));
        assertEquals(0, list(c, new ArrayList(), null, null).length());
    }
}
