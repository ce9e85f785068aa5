/*
 * Checks that the custom restriction config writes cell-count settings straight to the workspace's
 * properties file, while without the licence the cell control reads as off, so a count above the
 * maximum passes the registered cell-count restriction.
 */
package com.fr.report.restriction;

import com.fr.report.restriction.config.CustomRestrictionConfig;
import com.fr.restriction.Restrictions;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class CellCountRestrictionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsAreStoredButTheUnlicensedCheckPassesEveryCount() throws Exception {
        // A fresh workspace in the temporary folder starts from defaults, which is why the first
        // read gives 300000.
        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));
        CustomRestrictionConfig config = CustomRestrictionConfig.getInstance();
        assertEquals(300000, config.getMaxDSCellCount());
        config.setMaxDSCellCount(10);
        config.setCellOverMsg("too many");
        config.setOpenCellControl(true);
        // The setters write through to the file at once, so it can be read without any explicit
        // save.
        String stored = new String(Files.readAllBytes(new File(tmp.getRoot(), "config/CustomRestrictionConfig.properties").toPath()), "UTF-8");
        assertTrue(stored.contains("maxDSCellCount=10") && stored.contains("openCellControl=true"));
        // AIOperation is not licensed: cell control stays off, so 11 cells over a maximum of 10 pass
        assertFalse(config.isOpenCellControl());
        Restrictions.register(ReportRestrictionScene.CELL_COUNT, new CellCountRestriction());
        // Eleven is over the stored maximum of 10, yet the check throws nothing because control is
        // off.
        Restrictions.check(ReportRestrictionScene.CELL_COUNT, 11);
        // The restriction created for a count keeps that count as its metric.
        assertEquals(Integer.valueOf(11), new CellCountRestriction().create(11).getMetric());
    }
}
