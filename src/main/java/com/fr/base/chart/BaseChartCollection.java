package com.fr.base.chart;

import com.fr.general.data.MOD_COLUMN_ROW;
import com.fr.script.Calculator;
import com.fr.stable.DependenceProvider;
import com.fr.stable.xml.XMLable;

import java.util.List;

/**
 * Being XMLable, a collection is written and read through the XML reader and writer under XML_TAG.
 */
public interface BaseChartCollection extends XMLable, DependenceProvider {

    public static final String XML_TAG = "CC";
    
	/**
	 * 图表默认宽度
	 */
	public static final float CHART_DEFAULT_WIDTH = 520f;
	/**
	 * 图表默认高度
	 */
	public static final float CHART_DEFAULT_HEIGHT = 370f;

	/**
	 * 设置图表ID
	 * 
	 * @param id
	 *            图表ID
	 */
	public void setID(String id);

	/**
	 * 设置图表Sheet索引
	 * 
	 * @param sheetIndex
	 *            图表Sheet索引
	 */
	public void setSheetIndex(int sheetIndex);

	/**
	 * 设置报表名
	 * 
	 * @param ecName
	 *            报表名
	 */
	public void setECName(String ecName);

	/**
	 * 创建各种图表绘制器类
	 * 
	 * @param ca
	 *            表达式计算器
	 * @param w
	 *            图表需要绘制的宽度
	 * @param h
	 *            图表需要绘制的高度
	 */
	public BaseChartPainter createChartPainterJustTableDataAndDealFormual(
			Calculator ca, int w, int h);

	/**
	 * 在Cell中无论表格数据是否已经填充, 都创建图表绘制器对象。
	 */
	public BaseChartPainter createChartPainterNoData(Calculator ca, int w, int h);

	/**
	 * @param chart
	 *            BaseChart
	 */
	public void addChart(BaseChart chart);

	public void modFormulaString(MOD_COLUMN_ROW mcr);

	/**
	 * 切换plot
	 * 
	 * @param plot
	 *            BasePlot
	 */
	public void switchPlot(BasePlot plot);

	/**
	 * 处理公式
	 * 
	 * @param ca
	 *            计算器，处理公式
	 */
	public void dealFormula(Calculator ca);

	/**
	 * 获取表格的执行顺序
	 * 
	 * @param ca
	 *            计算器
	 * @return 执行的顺序
	 */
	public List buidExecuteSequenceList(Calculator ca);

	/**
	 * Nothing is returned, so any result reaches the caller only through the two lists it passes
	 * in.
	 */
	public void buildGenealogyAndCheckSheetExecuteSequence(Calculator ca,
			List genealogy, List sheetExecuteSequence);

	/**
	 * chart的个数
	 * 
	 * @return chart的个数
	 */
	public int getChartCount();

	/**
	 * @param index
	 *            索引
	 * @return chart的名字
	 */
	public String getChartName(int index);

	/**
	 * @param index
	 *            chart的索引
	 * @return BaseChart
	 */
	public BaseChart getChartWithIndex(int index);

	/**
	 * @return 是否需要刷新按钮
	 */
	public boolean isNeedRefreshButton();

	public void removeAllNameObject();

	public String getPlotType();

	/**
	 * The scale set here is a plain double; getFontScale is its read side.
	 */
	public void setFontScale(double fontScale);

	public double getFontScale();

	/**
	 * 重命名数据集
	 */
	public void renameTableData(String oldName, String newName);
	
	/**
	 * 是否有图表使用了高级交互
	 */
	public boolean anyChartAdvancedInteractionUse();
}
