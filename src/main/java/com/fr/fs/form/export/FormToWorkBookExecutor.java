/*
 * Turns a Form into a one-sheet ResultWorkBook. execute first walks the container tree to record
 * each widget's absolute position. Then, for each WFitLayout, it places the form's element cases
 * and charts as blocks on a PolyExportWorkSheet at those positions, splitting off a title block
 * where the border style asks for one. The paper size is set from the first fit layout only. Next
 * the parameters are written into the form's widget default values, the form's table data is
 * copied into a new WorkBook, and the sheet is added as "form" and executed with the "page" actor.
 * namePosition is shared across layouts, and each placed widget's entry is removed from it.
 */
package com.fr.fs.form.export;

import com.fr.base.BaseFormula;
import com.fr.base.DynamicUnitList;
import com.fr.base.FRContext;
import com.fr.base.Margin;
import com.fr.base.Style;
import com.fr.base.Utils;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.main.Form;
import com.fr.form.main.WidgetGatherAdapter;
import com.fr.form.ui.BaseChartEditor;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.LayoutBorderStyle;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetTitle;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.page.stable.PaperSetting;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.poly.PolyECBlock;
import com.fr.report.poly.PolyWorkSheet;
import com.fr.report.stable.ReportSettings;
import com.fr.report.worksheet.FormElementCase;
import com.fr.script.Calculator;
import com.fr.stable.ActorFactory;
import com.fr.stable.core.UUID;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.web.Repository;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormToWorkBookExecutor {
	

	/**
	 * para is merged into the form's default-value map only after the sheet has been built, and
	 * the same map is then passed to the workbook's execution.
	 */
	public ResultWorkBook execute(Form form, Calculator calculator, Map<String, Object> para,Repository repo) {
		//先生成一个block ,form表单中只有一个超级sheet 引用替换为Poly 
		PolyExportWorkSheet sheet = new PolyExportWorkSheet();
		converFormToPoly(form, calculator, para,repo, sheet);
		//把参数写回控件默认值
		form.getWidgetDefaultValueMap().putAll(para);
		ResultWorkBook resultWorkBook = executePoly(para, sheet, form);
		return resultWorkBook;
	}
	
	
	private ResultWorkBook executePoly(Map<String, Object> para, PolyWorkSheet sheet, Form form){
		WorkBook workBook = new WorkBook();
		//这里要把form 表单中是table data 放到workbook中
		copyTableData(form,workBook);
		//把封装好的sheet添加到workbook中去
		workBook.addReport("form", sheet);
		//开始执行workbook
		ResultWorkBook resultWorkBook = workBook.execute(para, ActorFactory.getActor("page"));
		return resultWorkBook;
	}
	
	private void copyTableData(Form form, WorkBook workBook) {
		// Every table data the form names is registered in the workbook under the same name before
		// the sheet is added and executed.
		Iterator names = form.getTableDataNameIterator();
		while(names.hasNext()){
			String name = (String) names.next();
			workBook.putTableData(name, form.getTableData(name));
		}
		
	}

	/**
	 * 获取控件名与坐标的对应
	 * @param widget ,父节点
	 * @param namePosition 输出参数 
	 * @param start 当前递归开始的地方
	 */
	public void traversalWidget(Widget widget,final Map<String, Rectangle> namePosition,
			Rectangle start) {
		//如果是绝对布局的组成单元需要将子widget的x y的坐标 加上start
		if(widget instanceof WAbsoluteLayout.BoundsWidget){
			// A BoundsWidget's bounds are taken relative to start; for example, start (10,20) with
			// bounds (5,5,100,50) gives (15,25,100,50). The widget is then replaced by its inner
			// widget, so the name recorded is the inner widget's.
			start = addStart(((WAbsoluteLayout.BoundsWidget)widget).getBounds(), start);
			//下面这个需要变更为绝对布局元素中的子元素 
			widget = ((WAbsoluteLayout.BoundsWidget)widget).getWidget();
		}
		
		// In traversal order only the first occurrence of a name keeps its position. A widget that
		// is not wrapped in a BoundsWidget gets its parent's start rectangle, and that same
		// Rectangle object is stored for it.
		if(!namePosition.containsKey(widget.getWidgetName())){//防止相同名字的 ,第一个以第一个为准
			namePosition.put(widget.getWidgetName(), start);
		}
		
		if(widget instanceof WLayout){
			if(widget instanceof WCardLayout){
				//如果是卡片layout也只走出示element 其他elemenet都是废的
				int showIndex = ((WCardLayout)widget).getShowIndex();
				// Only the shown card is walked, and showIndex is checked against the widget
				// count, so an out-of-range index records nothing. Hidden cards get no position,
				// so iteratorFitLayout skips them.
				if(((WCardLayout)widget).getWidgetCount()> showIndex){
					traversalWidget(((WCardLayout)widget).getWidget(showIndex), namePosition, start);
				}
			}else{
				//其他容器都要挨个遍历
				WLayout layout = (WLayout)widget;
				int count = layout.getWidgetCount();
				for(int i = 0 ; i < count ; i++){
					traversalWidget(layout.getWidget(i), namePosition, start);
				}
			}
		}
	}

	/**
	 * 把start作为第一个的坐标 ,像第二个偏一定的位移 
	 * @param bounds,第二个原始的bounds
	 * @param start,第一个原始的bounds 
	 * @return 第二个需要根据第一个作的偏移
	 */
	private Rectangle addStart(Rectangle bounds, Rectangle start) {
		// The sums are truncated to int. Width and height come from bounds alone, and start's own
		// size is dropped.
		double x = bounds.getX() + start.getX();
		double y = bounds.getY() + start.getY();
		return new Rectangle((int)x, (int)y, (int)bounds.getWidth(), (int)bounds.getHeight());
	}

	/**
	 * form_表单页面 ，把容器中的控件按位置转成sheet中的块
	 * @param form
	 * @param calculator 
	 * @param para 
	 * @param repository 
	 * @param workSheet
	 */
	private void converFormToPoly(final Form form, final Calculator calculator,final  Map<String, Object> para, Repository repository, final PolyWorkSheet workSheet) {
		WLayout container = form.getContainer();
		final Map<String, Rectangle> namePosition = new HashMap<String, Rectangle>();
		// The root starts from an empty Rectangle at (0,0).
		traversalWidget(container,namePosition, new Rectangle());
		final List<WFitLayout> fitLayoutList = new ArrayList<WFitLayout>();
		
		Form.traversalWidget(form.getContainer(), new WidgetGatherAdapter() {
			public void dealWith(Widget widget) {
				// The cast relies on the traversal filtered by WFitLayout.class passing only fit
				// layouts. Both editor maps hold every editor of the form and are rebuilt for each
				// layout, including a fresh content JSON for the charts. Because names are removed
				// from the shared namePosition once placed, a widget is not placed twice across
				// layouts.
				fitLayoutList.add((WFitLayout)widget);
				Map<String, ElementCaseEditorProvider> elementCaseEditorMap = getAllElementCaseEditorMap(form);
				Map<String, BaseChartEditor> chartEditorMap = getAllBaseChartEditors(form, calculator,repository);
				iteratorFitLayout((WFitLayout) widget, elementCaseEditorMap,workSheet, chartEditorMap,namePosition);
			}
		}, WFitLayout.class);
		
		Iterator<WFitLayout> fitLayoutIterator = fitLayoutList.iterator();
		//只按第一个WFitLayout设置纸张
		if(fitLayoutIterator.hasNext()){
			WFitLayout fitLayout = fitLayoutIterator.next();
			// With no fit layout, the sheet keeps whatever report settings it already has.
			setUpPapersetting(fitLayout, workSheet, para);
		}
	}

	/**
	 * 生成papersetting
	 */
	protected void setUpPapersetting(Widget fitLayout, PolyWorkSheet workSheet, Map<String, Object> para) {
		//1.根据fitlayout的大小 带来一个与传入的width height 对应的paperSetteing
		int width = fitLayout.getContentWidth();
		int height = fitLayout.getContentHeight();
		ReportSettings repSettings = new ReportSettings();
		//页边距没有数据,指定为0
		PaperSetting  papersetting = new PaperSetting();
		papersetting.setMargin(new Margin());
	    papersetting.setPaperSize(PageSizeAdapter.findSimilarPaperSize(width, height, 96));
	    
	    repSettings.setPaperSetting(papersetting);
	    workSheet.setReportSettings(repSettings);
	}

	/**
	 * 把所有数据控件的值各放进一个单元格控件
	 * @param fitLayout
	 * @param form 
	 * @param para 
	 * @param repository 
	 * @return 控件名与单元格控件的对应
	 */
	private Map<String, ElementCaseEditorProvider> getAllDataControlEditors(Widget fitLayout, final Form form, final Map<String, Object> para, Repository repository) {
		//获取所有的data控件值
		final Map<String, ElementCaseEditorProvider> dataControlMap = new HashMap<String, ElementCaseEditorProvider>();
		//一次性把所有的控件值的map更新为initData数据
		para.putAll(form.getWidgetDefaultValueMap(para, repository));
		Form.traversalWidget(fitLayout, new WidgetGatherAdapter() {
			public void dealWith(Widget widget) {
				Object o = para.get(widget.getWidgetName());
				if(o == null){
					return ;
				}
				//这里开始设置表格单元,先只放一个
				FormElementCase formElementCase = new FormElementCase();
				//放置控件值
				formElementCase.addCellElement(new DefaultTemplateCellElement(0, 0, o));
				ElementCaseEditor caseEditor = new ElementCaseEditor();
				caseEditor.setElementCase(formElementCase);
				dataControlMap.put(widget.getWidgetName(), caseEditor);
			}
		}, DataControl.class);
		return dataControlMap;
	}
	
	/**
	 * 按控件位置把单元格控件和图表放置到sheet中
	 * @param fitLayout 
	 * @param elementCaseEditorMap
	 * @param workSheet
	 * @param chartEditorMap
	 * @param namePosition
	 */
	protected void iteratorFitLayout(WFitLayout fitLayout, 
			Map<String, ElementCaseEditorProvider> elementCaseEditorMap,
			PolyWorkSheet workSheet,
			Map<String, BaseChartEditor> chartEditorMap, final Map<String, Rectangle> namePosition) {
		
		// An element case without a recorded position is skipped. Once placed, its name is
		// removed, so a later layout does not place it again.
		Iterator<Map.Entry<String, ElementCaseEditorProvider>> tempIterator = elementCaseEditorMap.entrySet().iterator();
		while(tempIterator.hasNext()){
			Map.Entry<String, ElementCaseEditorProvider> next = tempIterator.next();
			String widgetName = next.getKey();
			Rectangle rectangle = namePosition.get(widgetName);
			if(rectangle==null){
				continue;//没有位置信息的跳过
			}
			UnitRectangle unitRectangle = getUnitRectangle(rectangle);
			addElementCase(elementCaseEditorMap, workSheet, unitRectangle,widgetName);
			namePosition.remove(widgetName); //防止控件重名了
		}
				
		//遍历出所有的图表,顺路放置, 图表map的键是小写的控件名
		Iterator<Map.Entry<String, BaseChartEditor>> tempChartIterator = chartEditorMap.entrySet().iterator();
		while(tempChartIterator.hasNext()){
			Map.Entry<String, BaseChartEditor> next = tempChartIterator.next();
			String widgetName = next.getKey();
			// Positions are kept under the widget's own name; the chart map's key is lower-cased.
			Rectangle rectangle = namePosition.get(next.getValue().getWidgetName());
			if(rectangle==null){
				continue;//没有位置信息的跳过
			}
			UnitRectangle unitRectangle = getUnitRectangle(rectangle);
			// The map key is already lower-cased, so toLowerCase keeps the lookup in addChart
			// matching. Chart names that differ only in case share one key, and only one chart
			// survives.
			addChart(chartEditorMap, unitRectangle,widgetName.toLowerCase(), workSheet);
			namePosition.remove(next.getValue().getWidgetName()); //防止控件重名了
		}
	}

	
	/**
	 * 把图表转化一下放置到对应的sheet中去 
	 * @param chartEditorMap
	 * @param unitRectangle
	 * @param widgetName
	 * @param workSheet
	 */
	protected void addChart(Map<String, BaseChartEditor> chartEditorMap, UnitRectangle unitRectangle, String widgetName, PolyWorkSheet workSheet) {
		BaseChartEditor chartEditor = chartEditorMap.get(widgetName);
		// When the border type is TITLE, addTitle places a title block at the top and the chart
		// gets only the rectangle left below it.
		LayoutBorderStyle borderStyle = chartEditor.getBorderStyle();
		// 类型1表示带标题
		if(borderStyle.getType() == LayoutBorderStyle.TITLE){
			unitRectangle = addTitle(workSheet, unitRectangle, borderStyle);
		}
		addChart(unitRectangle, workSheet,chartEditor);
	}

	/**
	 * @param unitRectangle
	 * @param workSheet
	 * @param chartEditor
	 */
	protected void addChart(UnitRectangle unitRectangle, PolyWorkSheet workSheet, BaseChartEditor chartEditor) {
		PolyChartBlock chartBlock = new PolyChartBlock();
		//块名用控件的widgetName
		chartBlock.setBlockName(chartEditor.getWidgetName());
		chartBlock.setBounds(unitRectangle);
		//设置chartCollection
		chartBlock.setChartCollection(chartEditor.getChartCollection());
		workSheet.addBlock(chartBlock);
	}

	/**
	 * 把对应的的elementCase 放到对应的sheet中去
	 * @param elementCaseEditorMap
	 * @param workSheet
	 * @param unitRectangle
	 * @param widgetName
	 */
	protected void addElementCase(
			Map<String, ElementCaseEditorProvider> elementCaseEditorMap,
			PolyWorkSheet workSheet, UnitRectangle unitRectangle, String widgetName) {
		ElementCaseEditorProvider elementCaseEditor = elementCaseEditorMap.get(widgetName);
		// The cast requires each provider from form.getElementCases to be an ElementCaseEditor;
		// any other class raises ClassCastException.
		LayoutBorderStyle borderStyle = ((ElementCaseEditor)elementCaseEditor).getBorderStyle();
		// 类型1表示带标题
		if(borderStyle.getType() == LayoutBorderStyle.TITLE){
			unitRectangle = addTitle(workSheet, unitRectangle, borderStyle);
		}
		addReport(workSheet, unitRectangle,  widgetName, elementCaseEditor);
	}

	/**
	 * 对于含有标题的块，转成两个块
	 * 把标题块放置好，然后返回剩下的控件的矩形框范围
	 * @param workSheet
	 * @param unitRectangle
	 * @param borderStyle
	 */
	@SuppressWarnings("deprecation")
	protected UnitRectangle addTitle(PolyWorkSheet workSheet,
			UnitRectangle unitRectangle, LayoutBorderStyle borderStyle) {
		WidgetTitle widgetTitle = borderStyle.getTitle();
		UNIT x = unitRectangle.getX();
		UNIT y = unitRectangle.getY();
		UNIT unitwidth = unitRectangle.getWidth();
		UNIT unitHeight = unitRectangle.getHeight();
		//默认高度为36
		FU fuHeight = FU.valueOfPix(36,96);
		PolyECBlock polyECBlock = new PolyECBlock();
		
		//1.创建块 ,2,设置坐标, 位于原来的头部
		polyECBlock.setBounds(new UnitRectangle(x, y, unitwidth, fuHeight));
		//块名用随机UUID
		polyECBlock.setBlockName(UUID.randomUUID().toString());
		//设置宽高
		setTitleWidthHeight(unitwidth, fuHeight, polyECBlock);
		//新建Title elemenet 进去
		String textObjectStr = Utils.objectToString(widgetTitle.getTextObject());
		Object value = textObjectStr;
		// Text starting with "=" is stored as a formula, so the cell is computed when the workbook
		// executes rather than shown literally.
		if(textObjectStr.startsWith("=")){
			//如果是公式的应要保存为公式
			BaseFormula formula = BaseFormula.createFormulaBuilder().build(textObjectStr);
			value = formula;
		}
		TemplateCellElement titleCell = new DefaultTemplateCellElement(0, 0, 1, 1, value);
		//默认写在第一个格子中,设置默认格式,和控件里的对齐
		Style defaultStyle = Style.DEFAULT_STYLE.deriveHorizontalAlignment(widgetTitle.getPosition());
		titleCell.setStyle(defaultStyle);
		polyECBlock.addCellElement(titleCell);
		workSheet.addBlock(polyECBlock);
		
		//3.直接位移值,对于头部的rect坐标设置x y h
		UNIT yy = y.add(fuHeight);
		UNIT height = unitHeight.subtract(fuHeight);
		return new UnitRectangle(x, yy, unitwidth, height);
	}

	/**
	 * column  width; row Height ;块的大小都是已经设定好的，由控件放置在哪和多大 决定的
	 * @param width
	 * @param height
	 * @param polyECBlock
	 */
	protected void setTitleWidthHeight(UNIT width, UNIT height,
			PolyECBlock polyECBlock) {
		//默认为1 ,一个 column ，一个row
		DynamicUnitList widthList = new DynamicUnitList(FU.DEFAULT_WIDTH_FU, 1);  
		DynamicUnitList heightList = new DynamicUnitList(FU.DEFAULT_HEIGHT_FU,1);  
		widthList.set(0, width);
		heightList.set(0, height);
		polyECBlock.setColumnWidthList_DEC(widthList);
		polyECBlock.setRowHeightList_DEC(heightList);
	}
	
	/**
	 * 把单元格控件转成报表块放到sheet中
	 * @param workSheet
	 * @param unitRectangle
	 * @param widgetName
	 * @param elementCaseEditor 
	 */
	protected void addReport(PolyWorkSheet workSheet,
			UnitRectangle unitRectangle, String widgetName, ElementCaseEditorProvider elementCaseEditor) {
		FormElementCaseProvider caseProvider = elementCaseEditor.getElementCase();
		// Row heights and column widths are taken from the element case as they are, while the
		// block bounds come from the widget position, so the two sizes are set independently.
		DynamicUnitList rowHeightList_DEC = caseProvider.getRowHeightList_DEC();
		DynamicUnitList columnWidthList_DEC = caseProvider.getColumnWidthList_DEC();
		
		Iterator iterator = caseProvider.cellIterator();
		PolyECBlock polyECBlock = new PolyECBlock();
		polyECBlock.setBounds(unitRectangle);
		polyECBlock.setBlockName(widgetName);
		while(iterator.hasNext()){
			TemplateCellElement templateCellElement = (TemplateCellElement) iterator.next();
			// The element case's own cell objects are added to the block; they are not copied
			// here.
			polyECBlock.addCellElement(templateCellElement);
		}
		
		//设置行高 列款信息
		polyECBlock.setColumnWidthList_DEC(columnWidthList_DEC);
		polyECBlock.setRowHeightList_DEC(rowHeightList_DEC);
		
		workSheet.addBlock(polyECBlock);
	}

	/**获取所有的单元格控件 
	 * @param form 
	 * @return 所有的单元格控件
	 */
	protected Map<String, ElementCaseEditorProvider> getAllElementCaseEditorMap(Form form) {
		Map<String, ElementCaseEditorProvider> caseEditorMap = new HashMap<String, ElementCaseEditorProvider>();
		// When widget names repeat, the later editor replaces the earlier one in the map.
		for (ElementCaseEditorProvider editor : form.getElementCases()) {
			caseEditorMap.put(editor.getWidgetName(), editor);
		}

		return caseEditorMap;
	}
	
	protected UnitRectangle getUnitRectangle(Rectangle rectangle){
		// Uses the same 96 DPI as addTitle and setUpPapersetting; pixel values are truncated to
		// int first.
		int dpi = 96;
		FU x = FU.valueOfPix((int)rectangle.getX(), dpi);
		FU y = FU.valueOfPix((int)rectangle.getY(), dpi);
		FU width = FU.valueOfPix((int)rectangle.getWidth(), dpi);
		FU height = FU.valueOfPix((int)rectangle.getHeight(), dpi);
		return new UnitRectangle(x, y, width, height);
	}
	
	/**
	 * 从form的json配置中取出所有的图表控件, 键为小写的控件名
	 * @param form
	 * @param calculator
	 * @param repository 
	 * @return 小写控件名与图表控件的对应
	 */
	protected Map<String, BaseChartEditor> getAllBaseChartEditors(Form form, Calculator calculator, Repository repository) {
		Map<String, BaseChartEditor> chartEditorMap = new HashMap<String, BaseChartEditor>();
		try {
			// Charts are read from the "charts" array of the form's content config, and each
			// entry's widgetName is looked up on the form. On a JSONException the error is logged
			// and the entries collected before it are returned.
			JSONObject config = form.createContentJSONConfig(repository, calculator);
			JSONArray json =config.optJSONArray("charts");
			
			// If there is no "charts" array or it is empty, an empty map is returned.
			if(json == null || json.length() <= 0){
				return chartEditorMap;
			}
			int len = json.length();
			for (int i = 0; i < len; i++) {
				String widgetName = json.getJSONObject(i).optString("widgetName");
				// The cast requires the named widget to be a BaseChartEditor. The key is
				// lower-cased, which is why iteratorFitLayout looks positions up by the editor's
				// own name.
				BaseChartEditor widgetByName = (BaseChartEditor) form.getWidgetByName(widgetName);
				chartEditorMap.put(widgetName.toLowerCase(), widgetByName);
			}
		} catch (JSONException e) {
			FRContext.getLogger().error(e.getMessage(), e);
		}
		return chartEditorMap;
	}

}
