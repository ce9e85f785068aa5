package com.fr.main.workbook;

import com.fr.base.FRContext;
import com.fr.base.TableData;
import com.fr.io.attr.ReportExportAttr;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.main.AbstractImportJsCssProvider;
import com.fr.main.TemplateWorkBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.mobile.ElementCaseMobileAttr;
import com.fr.report.report.TemplateReport;
import com.fr.report.stable.fun.Actor;
import com.fr.stable.ActorFactory;
import com.fr.stable.CodeUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.attr.ReportWebAttr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支持不可变的WorkBook
 *
 */
public abstract class ImmutableWorkBook extends AbstractImportJsCssProvider implements TemplateWorkBook {

    /**
     * 缓存给解析用PageRWorkBook
     */
    private transient PageRWorkBook cacheResWorkBook;

    /**
     * 增加TableData
     * <p/>
     * 不支持
     *
     * @param tdname
     * @param td
     */
    public void putTableData(String tdname, TableData td) {
        throw new UnsupportedOperationException();
    }

    /**
     * 删除对应Report
     * <p/>
     * 不支持
     *
     * @param reportName
     */
    public void removeReport(String reportName) {
        throw new UnsupportedOperationException();
    }


    /**
     * 移除第几个模板
     *
     * @param idx the index of report
     */
    public void removeReport(int idx) {
        throw new UnsupportedOperationException();
    }

    /**
     * 移除所有的模板
     */
    public void removeReports() {
        throw new UnsupportedOperationException();
    }

    /**
     * 移除TableData
     * <p/>
     * 不支持
     *
     * @param name
     */
    public void removeTableData(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * 修改数据源名称
     * <p/>
     * 不支持
     *
     * @param oldName     old name
     * @param _newTDName  new name
     * @return true if rename ok.
     */
    public boolean renameTableData(String oldName, String _newTDName) {
        throw new UnsupportedOperationException();
    }

    /**
     * 设置第几个模板
     * <p/>
     * 不支持
     *
     * @param idx    the index 被设置的索引
     * @param report the report    被设置的报表
     */
    public void setReport(int idx, TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    /**
     * 设置第几个模板
     * <p/>
     * 不支持
     *
     * @param idx  the index
     * @param name report name
     * @param rpt  the Report
     */
    public void setReport(int idx, String name, TemplateReport rpt) {
        throw new UnsupportedOperationException();
    }

    /**
     * 设置报表名称
     * <p/>
     * 不支持
     *
     * @param i 索引
     * @param name 名称
     */
    public void setReportName(int i, String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * 设置Web展现属性
     * <p/>
     * 不支持
     *
     * @param attr Web展现属性
     */
    public void setReportWebAttr(ReportWebAttr attr) {
        throw new UnsupportedOperationException();
    }

    /**
     * 报表参数属性
     * @return 报表参数属性
     */
    public ReportParameterAttr getReportParameterAttr() {
        // Returns null instead of throwing, unlike the other accessors here, so callers must
        // handle a missing parameter attribute.
        return null;
    }

    /**
     * 设置参数属性
     * @param reportParameterAttr 参数属性
     */
    public void setReportParameterAttr(ReportParameterAttr reportParameterAttr) {

    }

    /**
     * 添加模板
     * <p/>
     * 不支持
     *
     * @param report the report
     */
    public void addReport(TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    /**
     * 添加模板
     * <p/>
     * 不支持
     *
     * @param name the report name
     * @param rpt  模板
     */
    public void addReport(String name, TemplateReport rpt) {
        throw new UnsupportedOperationException();
    }

    /**
     * 清除所有的TableData
     * <p/>
     * 不支持
     */
    public void clearAllTableData() {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取name对应的TableData
     * <p/>
     * 不支持
     *
     * @param name the name of the data table
     * @return name对应的TableData
     */
    public TableData getTableData(String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取所有TableData key的迭代器
     * <p/>
     * 不支持
     *
     * @return TableData key的迭代器
     */
    public Iterator getTableDataNameIterator() {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取第几个模板
     * <p/>
     * 不支持
     *
     * @return 模板
     */
    public TemplateReport getTemplateReport(int i) {
        throw new UnsupportedOperationException();
    }

    /**
     * 由xml的reader对对象进行初始化.
     * <p/>
     * 不支持
     *
     * @param reader XML Reader
     */
    public void readXML(XMLableReader reader) {
        throw new UnsupportedOperationException();
    }

    /**
     * 将对象的信息写入XML的writer中.
     * <p/>
     * 不支持
     *
     * @param writer XML Writer
     */
    public void writeXML(XMLPrintWriter writer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null although setReportFitAttr throws, so a fit attribute can never be set on this
     * book.
     */
    @Override
    public ReportFitAttr getReportFitAttr(){
        return null;
    }

    /**
     * 设置报表放缩属性
     * <p/>
     * 不支持
     *
     * @param reportFitAttr 报表放缩属性
     */
    public void setReportFitAttr(ReportFitAttr reportFitAttr) {
        throw new UnsupportedOperationException();
    }


    /**
     * 报表导出设置属性
     *
     * @return 导出设置属性
     */
    public ReportExportAttr getReportExportAttr() {

        return null;
    }

    /**
     * 设置报表导出属性
     *
     * @param reportExportAttr 导出设置属性
     */
    public void setReportExportAttr(ReportExportAttr reportExportAttr) {
        throw new UnsupportedOperationException();
    }


    /**
     * 获取模板的索引
     * <p/>
     * 不支持
     *
     * @param tr 模板
     * @return 模板的索引
     */
    public int getReportIndex(TemplateReport tr) {
        throw new UnsupportedOperationException();
    }

    /**
     * 执行方法
     *
     * @param map   参数
     * @param actor 执行器
     * @param pageNumber 页码，此处不使用
     * @return 解析结果
     */
    public ResultWorkBook execute(Map map, Actor actor, int pageNumber) {
        // The page number is ignored, so every page request gets the same cached result.
        return execute(map, actor);
    }

    /**
     * Results are cached on first call: later calls return the same PageRWorkBook whatever map or
     * actor is passed, so parameters never change the output. If reading fails, the error is
     * logged and the unfilled instance stays cached, so later calls do not re-read the file.
     */
    public PageWorkBook execute(Map map, Actor actor) {
        if (cacheResWorkBook != null) {
            return cacheResWorkBook;
        }
        cacheResWorkBook = new PageRWorkBook();
        try {
            // The path is passed through CodeUtils.decodeText before reading, so getPath() may
            // return it in encoded form.
            cacheResWorkBook.readStream(ResourceIOUtils.read(CodeUtils.decodeText(getPath())));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return cacheResWorkBook;
    }

    /**
     * 不支持
     * @param map
     */
    @Override
    public void apply4Parameters(Map map) {

    }

    /**
     * 移动端属性
     *
     * @return 属性
     */
    @Override
    public ElementCaseMobileAttr getReportMobileAttr() {
        // Goes through execute, so asking for the mobile attribute also reads and caches the
        // template if that has not happened yet.
        return this.execute(new HashMap(), ActorFactory.getActor("page")).getReportMobileAttr();
    }


    /**
     * clone
     * @return 克隆
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the parent clone, and the cached result is carried over only as that clone
        // copies fields.
        return super.clone();
    }

    /**
     * 路径名
     * @return 路径名
     */
    protected abstract String getPath();
}
