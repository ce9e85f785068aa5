/*
 * Checks a read-only workbook built from a stored result file. Before each test a fresh temporary
 * workspace is made current and results/a.frr is written with two sheet lines and a mobile flag.
 * One test reads that file and the other names a file that does not exist.
 */
package com.fr.main.workbook;

import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.*;

public class ImmutableAnalyWorkBookTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void workspace() throws Exception {
        // The book is later given the relative path results/a.frr, which the tests expect to
        // resolve against this workspace root.
        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));
        new File(tmp.getRoot(), "results").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "results/a.frr"));
        out.write("sheet=first\nsheet=second\nmobile=true\n".getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void aStoredResultIsReadOnceAndNeverChanged() {
        ImmutableAnalyWorkBook book = new ImmutableAnalyWorkBook("results/a.frr");
        // Two sheet lines give a count of 2, with index 1 naming the second sheet.
        assertEquals(2, book.getReportCount());
        assertEquals("second", book.getReportName(1));
        assertSame(book.getReport(0), book.getElementCaseReport(0));
        assertFalse(book.isElementCaseBook(0));
        assertEquals(0, book.getParameters().length);
        assertNotNull(book.getReportMobileAttr());
        PageWorkBook result = book.execute(Collections.emptyMap(), null);
        // Execution ignores a different parameter map and the extra third argument and returns the
        // very same result object.
        assertSame(result, book.execute(Collections.singletonMap("p", 1), null, 3));
        // The reports are not template element case reports, so the typed getter is expected to
        // throw ClassCastException.
        try {
            book.getTemplateElementCaseReport(0);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void aMissingFileGivesAnEmptyBook() {
        ImmutableAnalyWorkBook book = new ImmutableAnalyWorkBook("results/none.frr");
        assertEquals(0, book.getReportCount());
        assertNull(book.getReportMobileAttr());
        // Even with nothing read, repeated execution yields one shared object rather than a new
        // one per call.
        assertSame(book.execute(null, null), book.execute(null, null));
    }
}
