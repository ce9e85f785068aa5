package com.fr.report.poly;

import com.fr.general.ComparatorUtils;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.block.Block;
import com.fr.report.report.Report;

import java.util.ArrayList;
import java.util.List;

/** A poly sheet: blocks in the order they were added, the book it belongs to and its page settings. */
public abstract class AbstractPolyReport implements Report {
    private final List<Block> blocks = new ArrayList<Block>();
    private Object book;
    private ReportSettingsProvider reportSettings;

    public void addBlock(Block block) {
        blocks.add(block);
    }

    public int getBlockCount() {
        return blocks.size();
    }

    public Block getBlock(int index) {
        return blocks.get(index);
    }

    /** The first block of that name, or null. */
    public Block getBlockByName(String name) {
        for (Block block : blocks) {
            if (ComparatorUtils.equals(name, block.getBlockName())) {
                return block;
            }
        }
        return null;
    }

    public Object getBook() {
        return book;
    }

    public void setBook(Object book) {
        this.book = book;
    }

    public ReportSettingsProvider getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettingsProvider reportSettings) {
        this.reportSettings = reportSettings;
    }
}
