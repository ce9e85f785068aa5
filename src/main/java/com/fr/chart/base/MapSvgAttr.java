package com.fr.chart.base;

import com.fr.io.utils.ResourceIOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map drawn as SVG, from a workspace path: the document and its shapes (path id → outline). */
public class MapSvgAttr {
    private final String path;
    private Document svgDocument;
    private final Map<String, String> shapes = new LinkedHashMap<String, String>();

    /** Reads the SVG at the workspace path; a file that isn't SVG leaves the document null. */
    public MapSvgAttr(String path) {
        this.path = path;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream in = ResourceIOUtils.read(path);
            try {
                svgDocument = factory.newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
            NodeList paths = svgDocument.getElementsByTagName("path");
            for (int i = 0; i < paths.getLength(); i++) {
                Element shape = (Element) paths.item(i);
                shapes.put(shape.getAttribute("id"), shape.getAttribute("d"));
            }
        } catch (Exception e) {
            svgDocument = null;
        }
    }

    public String getPath() {
        return path;
    }

    public Document getSvgDocument() {
        return svgDocument;
    }

    public Iterator<String> shapeValuesIterator() {
        return shapes.keySet().iterator();
    }

    public Object getShapeValue(String name) {
        return shapes.get(name);
    }

    /** An image the size the SVG gives (width and height in pixels); null when it gives none. */
    public Image getMapImage() {
        if (svgDocument == null) {
            return null;
        }
        Element root = svgDocument.getDocumentElement();
        try {
            int width = (int) Double.parseDouble(root.getAttribute("width").replace("px", ""));
            int height = (int) Double.parseDouble(root.getAttribute("height").replace("px", ""));
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
