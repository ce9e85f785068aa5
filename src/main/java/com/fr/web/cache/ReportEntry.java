package com.fr.web.cache;

/** A loaded template, by its path under the reportlets directory. */
public class ReportEntry {
    private final String bookPath;

    public ReportEntry(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getBookPath() {
        return bookPath;
    }
}
