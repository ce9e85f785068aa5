/*
 * Holds one chart block of a poly result: its bounds, name, chart painter, block attributes and
 * owning report. It reads and writes no XML. For paging it hands itself to a
 * PolyChartBlockPageGenerator. On a result sheet it becomes a FloatElement placed exactly at its
 * bounds.
 */
package com.fr.report.poly;

import com.fr.base.Style;
import com.fr.base.chart.BaseChartPainter;
import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.block.ResultBlock;
import com.fr.report.cell.FloatElement;
import com.fr.report.core.block.PolyResultWorkSheet;
import com.fr.report.report.Report;
import com.fr.report.report.ResultReport;
import com.fr.report.stable.PolyBlockAttr;
import com.fr.stable.StringUtils;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 * 聚合模板图表块
 */
public abstract class ResultChartBlock implements ClippedPolyPage, ResultBlock {
	protected UnitRectangle 		bounds;    // 图表模板块边框
    protected String 				blockName; //图表块名称
	protected BaseChartPainter 		chartPainter; //聚合块图表绘制器
	protected PolyBlockAttr 		blockAttr; //聚合块属性

    private Report report;//对应的模板


	public BaseChartPainter getChartPainter() {
		return chartPainter;
	}

	public void setChartPainter(BaseChartPainter chartPainter) {
		this.chartPainter = chartPainter;
	}


	public PolyBlockAttr getBlockAttr() {
		return blockAttr;
	}

	public void setBlockAttr(PolyBlockAttr blockAttr) {
		this.blockAttr = blockAttr;
	}

    /**
     * 获取聚合块对应的模板
     * @return 报表
     */
    public Report getReport() {
        return report;
    }

    /**
     * 设置聚合块对应的模板
     * @param report
     */
    public void setReport(Report report) {
        this.report = report;
    }

    /**
	 *  Return the sub report's name.
	 *  @return Sub report's name
	 **/
	public String getBlockName() {
		return this.blockName;
	}

        /**
	 *  Name the sub report.
	 *  @param nm sub report name
	 **/
	public void setBlockName(String nm) {
			this.blockName = nm;
	}

	/**
	 *  Return true if the block is cells.
	 *  @return Whether the Block is cells.
	 **/
	public boolean isCells() {
		// A chart block never reports itself as cells, whatever it holds.
		return false;
	}
   
	/**
	 * 获取边框范围
	 */
	public UnitRectangle getBounds() {
		return bounds;
	}
	
	/**
	 * 设置边框范围
	 */
	public void setBounds(UnitRectangle r) {
		bounds = r;
	}

	/**
	 *  结果图表块不从XML读取内容。
	 *  @param reader The XMLReader which parse the xml stream.
	 **/
	public void readXML(XMLableReader reader) {
	}

	/**
	 *   结果图表块不写出XML内容。
	 *   @param writer The XML output stream.
	 **/
	public void writeXML(XMLPrintWriter writer) {			
	}

	/**
	 *   结果图表块不写出公共XML信息。
	 **/
	public void writeCommonXML(XMLPrintWriter writer) {			
	}

    
    /**
     * Only the paper setting is taken from settings. The report, clip rectangle, outermost size
     * and current row and column repeat counters go to the generator unchanged, and the generator
     * builds the page from this block.
     */
    public ClippedPageProvider createInnerClippedPage(ResultReport report, UnitRectangle rectangle, ReportSettingsProvider settings,
                                                      UNIT outmostWidth, UNIT outmostHeight, int currentRowRepeat, int currentColumnRepeat) {
        return new PolyChartBlockPageGenerator(report, 
        		rectangle, 
        		settings.getPaperSetting(), 
        		outmostWidth, 
                outmostHeight, 
                currentRowRepeat, 
                currentColumnRepeat).generatePage(this);
    }

	/**
	 * 克隆
	 */
  	public Object clone() throws CloneNotSupportedException{
		// The runtime object must be a PageChartBlock, or this cast throws ClassCastException.
		// super.clone copies every field shallowly, so the painter, blockAttr and report stay
		// shared with the original.
		PageChartBlock block = (PageChartBlock)super.clone();  			
		// This reassigns the same string reference that super.clone already copied; an empty or
		// null name is simply left as copied.
		if (StringUtils.isNotEmpty(this.blockName) ) {
			block.blockName = this.blockName;
		}
		        
        // Bounds are cloned so that moving or resizing the copy cannot change the original block's
        // rectangle.
        if (null != this.bounds) {
                block.bounds = (UnitRectangle)this.bounds.clone();
        }
        
  		return block;
  	}

    public UNIT getEffectiveWidth(){
        // Bounds must be set before this is called, or it throws a NullPointerException; the same
        // holds for getEffectiveHeight.
        return this.getBounds().width;
    }

    public UNIT getEffectiveHeight(){
        return this.getBounds().height;
    }

    @Override
    public void addElemToSheet(ArrayList<UNIT> xPositions, ArrayList<UNIT> yPositions, PolyResultWorkSheet resultWorkSheet) {
        UnitRectangle bounds = this.getBounds();
        FloatElement floatChart = new FloatElement(this.getChartPainter());
        floatChart.setLeftDistance(bounds.getX());
        floatChart.setTopDistance(bounds.getY());
        floatChart.setWidth(bounds.getWidth());
        floatChart.setHeight(bounds.getHeight());
        // The style is derived from the shared default Style with a null background, so the chart
        // is added without a background fill.
        floatChart.setStyle(Style.getInstance().deriveBackground(null));
        resultWorkSheet.addFloatElement(floatChart);
    }
}
