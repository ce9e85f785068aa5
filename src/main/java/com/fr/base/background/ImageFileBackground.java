/*
 * Image background that saves its picture as a separate file, referenced by a uri, while the
 * document context is reading or writing a template. Outside templates it uses the parent's XML
 * handling. On read, the uri comes from the element text and the image is loaded through the
 * context. On write, an image without a uri is committed to get one, and an image that already has
 * a uri only counts that uri again. The suffix follows the uri and defaults to png.
 */
package com.fr.base.background;

import com.fr.base.frpx.document.DocumentContextProxy;
import com.fr.base.frpx.util.ImageIOHelper;
import com.fr.general.Background;
import com.fr.general.ImageWithSuffix;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import javax.annotation.Nonnull;

import java.awt.Image;

/**
 * 需要落盘的图片背景
 */
public class ImageFileBackground extends ImageBackground {

    private static final String ATTR_NAME_TAG = "ImageFileBackground";
    /**
     * Location of the stored image file. It stays blank until a template read supplies it or a
     * write commits the image.
     */
    private String uri;
    /**
     * Format passed to commitImage when an image without a uri is first written. setUri replaces
     * it with the uri's own suffix.
     */
    private String suffix = "png";


    public ImageFileBackground() {
    }

    public ImageFileBackground(Image image) {
        super(image);
    }

    public ImageFileBackground(Image image, int layout) {
        super(image, layout);
    }

    public ImageFileBackground(String suffix) {
        this.suffix = suffix;
    }

    public ImageFileBackground(Image image, String suffix) {
        super(image);
        this.suffix = suffix;
    }

    public ImageFileBackground(Image image, int layout, String suffix) {
        super(image, layout);
        this.suffix = suffix;
    }

    public ImageFileBackground(ImageWithSuffix imageWithSuffix) {
        super(imageWithSuffix);
    }

    public ImageFileBackground(ImageWithSuffix imageWithSuffix, int layout) {
        super(imageWithSuffix, layout);
    }

    @Override
    public void setImage(Image image) {
        super.setImage(image);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
        // Keeps getSuffix in step with the format of the file the uri points to.
        this.suffix = ImageIOHelper.getSuffix(uri);
    }

    @Nonnull
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public Background readAdditionalAttr(XMLableReader reader) {
        if(!DocumentContextProxy.getInstance().isReadOrWriteTemplate()){
            return super.readAdditionalAttr(reader);
        }

        // Size attributes that are missing read as -1, and a missing layout reads as 3.
        this.setSpecifiedImageWidth(reader.getAttrAsDouble("specifiedImageWidth", -1));
        this.setSpecifiedImageHeight(reader.getAttrAsDouble("specifiedImageHeight", -1));

        this.setLayout(reader.getAttrAsInt("layout", 3));

        reader.readXMLObject(new XMLReadable() {
            @Override
            public void readXML(XMLableReader reader) {
                final String uri = reader.getElementValue();
                // An empty element leaves both the uri and the image unchanged.
                if (StringUtils.isNotEmpty(uri)) {
                    setUri(uri);
                    setImage(DocumentContextProxy.getInstance().loadImage(uri));
                }
            }
        });
        return this;
    }

    @Override
    public void writeAdditionalAttr(XMLPrintWriter writer) {
        if(!DocumentContextProxy.getInstance().isReadOrWriteTemplate()){
            super.writeAdditionalAttr(writer);
            return;
        }

        // Tags the written element with this class's marker name so it can be told apart from
        // other backgrounds.
        writer.attr("name", ATTR_NAME_TAG);
        writer.attr("specifiedImageWidth", this.getSpecifiedImageWidth()).attr("specifiedImageHeight",
                this.getSpecifiedImageHeight()).attr("layout", this.getLayout());

        // With no image, no text node is written, so a later read leaves the uri unset.
        if (this.getImage() != null){
            // The image is committed only once. The returned uri is kept on this object, so later
            // writes reuse it and just count the reference.
            if(StringUtils.isBlank(this.uri)){
                this.uri = DocumentContextProxy.getInstance().commitImage(this.getImage(), this.suffix);
            }else{
                DocumentContextProxy.getInstance().count(uri);
            }
            writer.textNode(this.uri);
        }
    }

}
