package com.fr.report.stable;

import com.fr.base.BaseXMLUtils;
import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.stable.ColumnRow;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.io.Serializable;

/**
 *   Template's report settings. The Report settings may be used to store the Report Printing
 *   settings. Printing Orientation, Margins and Paper size define the report printing setting
 *   attributes.
 */


public class ReportSettings implements XMLable  , Cloneable,Serializable, ReportSettingsProvider{
	private static final long serialVersionUID = -3314213013399129839L;
	private ColumnRow writeFrozenColumnRow;// 冻结的单元格
    private PaperSettingProvider paperSetting ;//页面设置，包括纸张方向和边距
    private int pageOrder;//打印时的布局方式

	/**
	 * The field initializers further down run before this body, so their defaults hold even though
	 * the fields are declared after the methods.
	 */
	public ReportSettings(){
        super();
        // The paper setting is the instance registered under "PaperSetting"; writeXML skips it
        // when it is null.
        paperSetting = StableFactory.getMarkedInstanceObjectFromClass("PaperSetting", PaperSettingProvider.class);
    }
	
	public ColumnRow getWriteFrozenColumnRow() {
		return writeFrozenColumnRow;
	}
	
	public void setWriteFrozenColumnRow(ColumnRow writeFrozenColumnRow) {
		this.writeFrozenColumnRow = writeFrozenColumnRow;
	}
   
	/**
	 *  Set the PaperSetting.
	 *  @param ps The PaperSetting.
	 **/
	public void setPaperSetting(PaperSettingProvider ps) {
		this.paperSetting = ps;
	}
	
	/**
	 *  Return the PaperSetting.
	 *  @return The PaperSetting.
	 **/
	public PaperSettingProvider getPaperSetting() {
		return this.paperSetting;
	}
    
    /**
     * 获取打印时的布局方式
     * @return 布局方式
     */
    public int getPageOrder() {
		return pageOrder;
	}

    /**
     * 设置打印时的布局方式
     * @param pageOrder 布局方式
     */
	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

    public int getShrinkToFitMode() {
        return shrinkToFitMode;
    }

    public void setShrinkToFitMode(int shrinkToFitMode){
        this.shrinkToFitMode = shrinkToFitMode;
    }
	
	/**
	 *  True if the report will be horizontal center on page.
	 *  @return True if the report will be horizontal center on page.
	 **/
	public boolean isHorizontalCenterOnPage() {
		return  isHorizontalCenterOnPage;
	}

	public void setHorizontalCenterOnPage(boolean isHorizontalCenterOnPage) {
		 this.isHorizontalCenterOnPage = isHorizontalCenterOnPage;
	}
  	/**
	 *  True if the report will be vertical center on page.
	 *  @return True if the report will be vertical center on page.
	 **/
	public boolean isVerticalCenterOnPage() {
		return isVerticalCenterOnPage;
	}

	public void setVerticalCenterOnPage(boolean isVerticalCenterOnPage) {
		this.isVerticalCenterOnPage = isVerticalCenterOnPage;
	}
	
		/**
	 *  First page number.
	 *  @return First page number.
	 **/
	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	public void setFirstPageNumber(int firstPageNumber) {
			this.firstPageNumber = firstPageNumber;
	}
	    /**
     *  Get Background of the report.
     *  @return The report background.
     **/
    public Background getBackground() {    	
        return this.background;
    }

    /**
     *  Set the Background of the report.
     *  @param bg The report background.
     **/
    public void setBackground(Background bg) {
     
        this.background = bg;
    }
   

       /**
     *  True if the report preview background.
     *  @return True if the report preview background.
     **/
    public boolean isPreviewBackground() {
        return this.isPreviewBackground;
    }

    /**
     *  Set the report preview background.
     *  @param isPB True if the report preview background.
     **/
    public void setPreviewBackground(boolean isPB) {
        this.isPreviewBackground = isPB;
    }

    /**
     *  True if the report print background.
     *  @return True if the report print background.
     **/
    public boolean isPrintBackground() {
        return this.isPrintBackground;
    }

    /**
     *  Set the report print background.
     *  @param isPB True if the report print background.
     **/
    public void setPrintBackground(boolean isPB) {
        this.isPrintBackground = isPB;
    }

    /**
     *  True if the report export background.
     *  @return True if the report export background.
     **/
    public boolean isExportBackground() {
        return this.exportBackground;
    }

    /**
     *  Set the report export background.
     *  @param isPB True if the report export background.
     **/
    public void setExportBackground(boolean isPB) {
        this.exportBackground = isPB;
    }
    /**
     *  Return the header' height.
     *   @return The header' height.
     **/
    public UNIT getHeaderHeight() {
            return this.headerHeight;
    }

    /**
     *  Set the header's height.
     *  @param height header's height
     **/
    public void setHeaderHeight(UNIT height) {
            this.headerHeight = height;
    }
    /**
     *  Return the footer' height.
     *   @return The footer' height.
     **/
    public UNIT getFooterHeight() {
            return this.footerHeight;
    }

    /**
     *  Set the footer's height.
     *  @param height footer's height
     **/
    public void setFooterHeight(UNIT height) {
            this.footerHeight = height;
    }

    private boolean isHorizontalCenterOnPage = false;
    private boolean isVerticalCenterOnPage = false;
    private int firstPageNumber = 1; //首页页码
    private Background background = ColorBackground.getInstance(Color.white);
    private boolean isPreviewBackground = true;
    private boolean isPrintBackground = true;
    private boolean exportBackground=true;
    private int shrinkToFitMode = 1;
    private UNIT headerHeight= UNIT.ZERO;    //页眉的高度
    private UNIT footerHeight= UNIT.ZERO;    //页脚的高度
    //DHFH. 头尾左右边距值
    private static final long DHFH = 1938528L;

 /*  用于读写xml的字符串 */
    public static final String XML_TAG = "ReportSettings";
       /**
     *  Reads the content from an XML stream.
	 *  @param reader The xml processor which parse the xml stream.
     **/
    public void readXML(XMLableReader reader) {
	 	// Attributes and child nodes arrive in separate calls and are routed by kind.
	 	if(reader.isAttr()){
		 	readAttr(reader);
		}else if(reader.isChildNode()){
			readChildNode(reader);
		}
    }
    
    private void readAttr(XMLableReader reader){
    	 setFirstPageNumber(reader.getAttrAsInt("firstPageNumber", 1));
         // 打印模式
         setPageOrder(reader.getAttrAsInt("pageOrder", 0));
          String shrinkToFit = reader.getAttrAsString("shrinkToFit", null) ;

         if(shrinkToFit != null)
             setShrinkToFitMode(Boolean.valueOf(shrinkToFit).booleanValue()
                     ? 1
                     : 0);
         else
         setShrinkToFitMode(reader.getAttrAsInt("shrinkToFitMode",  1)) ;

         setHorizontalCenterOnPage(reader.getAttrAsBoolean("isHorizontalCenterOnPage", false));
         setVerticalCenterOnPage(reader.getAttrAsBoolean("isVerticalCenterOnPage", false));
         setFirstPageNumber(reader.getAttrAsInt("firstPageNumber", 1));
        //旧版本中头尾高度的单位是inch
         if (!reader.getXMLVersion().isAfterREPORT_REFECT_FOR65_4_XML_VERSION()) {
             setHeaderHeight(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("headerHeight", "0"))) ;
             setFooterHeight(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("footerHeight", "0"))) ;

         }else if(!reader.getXMLVersion().isAfterUNIT_REFECT_XML_VERSION()){
             setHeaderHeight(UnitUtils.unit4CompatibleMMDV(reader.getAttrAsString("headerHeight", "0")));
             setFooterHeight(UnitUtils.unit4CompatibleMMDV(reader.getAttrAsString("footerHeight", "0")));

         }else {

             setHeaderHeight(FU.getInstance(reader.getAttrAsLong("headerHeight" , 0L)));
             setFooterHeight(FU.getInstance(reader.getAttrAsLong("footerHeight" , 0L)));
         }

         setPreviewBackground(reader.getAttrAsBoolean("previewBackground",true));
         setPrintBackground(reader.getAttrAsBoolean("printBackground",true));
         setExportBackground(reader.getAttrAsBoolean("exportBackground",true));
         //paper setting 的方向
         getPaperSetting().setOrientation(reader.getAttrAsInt("orientation", 0));
    }
    
    private void readChildNode(XMLableReader reader ){
    	String xmlTag = reader.getTagName();
       // Read in place into the existing paper setting rather than replacing it.
       if ("PaperSetting".equals(xmlTag)) {
			reader.readXMLObject(getPaperSetting());
		} else if ("Background".equals(xmlTag)) {
			setBackground(BaseXMLUtils.readBackground(reader));
		}else if("FrozenColumnRow".equals(xmlTag)){//旧版本中,Freezen单元格是放在ReportSetting中.
			String str = reader.getAttrAsString("columnrow" ,null);
			// A missing or invalid column-row is ignored, and the current frozen cell is kept.
			if(str != null){
				ColumnRow cr = ColumnRow.valueOf(str);
				if(ColumnRow.validate(cr)){
					setWriteFrozenColumnRow(cr);
				}
			}
		}else if("PaperSize".equals(xmlTag)){
			// Replaces any existing paper size. It is attached before being filled, which works
			// because the same object is then mutated. Missing sizes become zero.
			PaperSize ps4cm = new PaperSize();
            getPaperSetting().setPaperSize(ps4cm);
			ps4cm.setWidth(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("width", "0")));
			ps4cm.setHeight(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("height", "0")));
		}else if ("Margin".equals(xmlTag)) {//旧版本中,PaperSetting中存的是Margin
            // Same pattern for margins from old files: a new Margin replaces the current one, and
            // every missing side becomes zero.
            Margin margin = new Margin();
            getPaperSetting().setMargin(margin);
            margin.setTop(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("top", "0")));
            margin.setLeft(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("left", "0")));
            margin.setBottom(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("bottom","0")));
            margin.setRight(UnitUtils.unit4CompatibleInchDV(reader.getAttrAsString("right","0")));
        }
    }
   
    /**
     *  Writes xml information to stream.
	 *  @param writer The XML output stream.
     **/
    public void writeXML(XMLPrintWriter writer) {
       writer.startTAG(XML_TAG);
       // firstPageNumber, pageOrder, shrinkToFitMode, the centering flags, the header and footer
       // heights and the preview, print and export background flags are omitted at the values
       // readAttr falls back to.
       if(getFirstPageNumber() != 1 )
           writer.attr("firstPageNumber", getFirstPageNumber());

       if(getPageOrder() != 0)   
    	   writer.attr("pageOrder", getPageOrder());
       
       if (shrinkToFitMode !=  1)
    	   writer.attr("shrinkToFitMode", getShrinkToFitMode());
       if(isHorizontalCenterOnPage() )
       		writer.attr("isHorizontalCenterOnPage", isHorizontalCenterOnPage());
       if(isVerticalCenterOnPage() )
       		writer.attr("isVerticalCenterOnPage", isVerticalCenterOnPage());
       if(getHeaderHeight().toFU() != 	 0)
            writer.attr("headerHeight",getHeaderHeight().toFU());
       if(getFooterHeight().toFU() != 	 0)
            writer.attr("footerHeight",getFooterHeight().toFU());
       if(!isPreviewBackground())
           writer.attr("previewBackground", isPreviewBackground());
       if(!isPrintBackground() )
    	   writer.attr("printBackground", isPrintBackground() );
       if(!isExportBackground())
		   writer.attr("exportBackground", isExportBackground());
       // Written only when valid, matching the check applied on read.
       if(ColumnRow.validate(this.writeFrozenColumnRow)){
           writer.startTAG("FrozenColumnRow").attr("columnrow",this.writeFrozenColumnRow.toString()).end();
       }
       PaperSettingProvider pl = this.getPaperSetting();
       // A null paper setting or background writes no child tag.
       if(pl != null){
           pl.writeXML(writer);
       }
       Background bgd = this.getBackground();
       if(bgd != null){
    	  BaseXMLUtils.writeBackground(writer, getBackground());
       }
       writer.end();
    }


	/**
	 * 	克隆
	 */
	public Object clone() throws CloneNotSupportedException {
		// The frozen cell and the background are copied below; paperSetting and the header and
		// footer heights keep the same references as the original.
		ReportSettings rs = (ReportSettings)super.clone();
	        
		if(this.writeFrozenColumnRow != null){
			rs.setWriteFrozenColumnRow((ColumnRow)this.writeFrozenColumnRow.clone());
		}
		
		if (this.getBackground() != null) {
            rs.setBackground((Background) this.getBackground().clone());
        } else {
        	rs.setBackground(null);
        }
           
        return rs;
	}
    
   
    /**
	 *	重写equals
	 */
	public boolean equals(Object object) {
	    // Equal when every field compared here matches; object fields go through ComparatorUtils.
	    return     	object instanceof ReportSettings 
                && this.isHorizontalCenterOnPage == ((ReportSettings) object).isHorizontalCenterOnPage
                && this.isPreviewBackground == ((ReportSettings) object).isPreviewBackground
                && this.isPrintBackground == ((ReportSettings) object).isPrintBackground
                && this.isVerticalCenterOnPage == ((ReportSettings) object).isVerticalCenterOnPage
				&& this.firstPageNumber == ((ReportSettings) object).firstPageNumber
			    && this.pageOrder == ((ReportSettings) object).pageOrder
			    && this.shrinkToFitMode == ((ReportSettings) object).shrinkToFitMode
                && ComparatorUtils.equals(this.headerHeight, ((ReportSettings) object).headerHeight)
                && ComparatorUtils.equals(this.footerHeight, ((ReportSettings) object).footerHeight)
                && ComparatorUtils.equals(this.paperSetting, ((ReportSettings) object).paperSetting)
                && ComparatorUtils.equals(this.background, ((ReportSettings) object).background)
                && ComparatorUtils.equals(this.writeFrozenColumnRow, ((ReportSettings) object).writeFrozenColumnRow);
    }
    /**
     * A single static instance built by the same constructor; changing it through setters changes
     * it for every caller that holds it.
     */
    public static final ReportSettings  DEFAULTSETTINGS = new ReportSettings();


}
