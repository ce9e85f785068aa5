package com.fr.base.frpx.document;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * The document of the template being read or written on this thread: its images by uri and how many
 * times each was written. Outside open/close no template is being read or written.
 */
public class DocumentContextProxy {
    private static final DocumentContextProxy INSTANCE = new DocumentContextProxy();
    private final ThreadLocal<Document> current = new ThreadLocal<Document>();

    private static class Document {
        final Map<String, Image> images = new HashMap<String, Image>();
        final Map<String, Integer> counts = new HashMap<String, Integer>();
    }

    public static DocumentContextProxy getInstance() {
        return INSTANCE;
    }

    /** Starts reading or writing a template on this thread, with the images it already holds. */
    public void open(Map<String, Image> images) {
        Document document = new Document();
        document.images.putAll(images);
        current.set(document);
    }

    /** Ends it; returns the written images' uses by uri. */
    public Map<String, Integer> close() {
        Document document = current.get();
        current.remove();
        return document == null ? new HashMap<String, Integer>() : document.counts;
    }

    public boolean isReadOrWriteTemplate() {
        return current.get() != null;
    }

    public Image loadImage(String uri) {
        return current.get().images.get(uri);
    }

    /** Stores a new image under a new uri with the suffix and counts one use. */
    public String commitImage(Image image, String suffix) {
        Document document = current.get();
        String uri = "resources/images/" + (document.images.size() + 1) + "." + suffix;
        document.images.put(uri, image);
        count(uri);
        return uri;
    }

    public void count(String uri) {
        Map<String, Integer> counts = current.get().counts;
        Integer n = counts.get(uri);
        counts.put(uri, n == null ? 1 : n + 1);
    }
}
