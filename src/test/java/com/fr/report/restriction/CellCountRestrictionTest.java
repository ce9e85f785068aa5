package com.fr.report.restriction;

import com.fr.report.restriction.config.CustomRestrictionConfig;
import com.fr.restriction.Restrictions;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CellCountRestrictionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsAreStoredButTheUnlicensedCheckPassesEveryCount() throws Exception {
        WorkContext.switchTo(new Workspace(tmp.getRoot().getPath()));
        CustomRestrictionConfig config = CustomRestrictionConfig.getInstance();
        assertEquals(300000, config.getMaxDSCellCount());
        config.setMaxDSCellCount(10);
        config.setCellOverMsg("too many");
        config.setOpenCellControl(true);
        Properties stored = new Properties();
        FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "config/CustomRestrictionConfig.properties"));
        stored.load(in);
        in.close();
        assertEquals("10", stored.getProperty("maxDSCellCount"));
        assertEquals("true", stored.getProperty("openCellControl"));
        // AIOperation is not licensed: cell control stays off, so 11 cells over a maximum of 10 pass
        assertFalse(config.isOpenCellControl());
        Restrictions.register(ReportRestrictionScene.CELL_COUNT, new CellCountRestriction());
        Restrictions.check(ReportRestrictionScene.CELL_COUNT, 11);
        assertEquals(Integer.valueOf(11), new CellCountRestriction().create(11).getMetric());
    }
}
