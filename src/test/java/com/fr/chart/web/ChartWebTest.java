/*
 * Exercises the chart web commands end to end through a TestServer running ChartRelateService,
 * started once for the class and stopped after it. Most tests open a session by requesting the
 * sample chartlet through /decision/view, take the sessionID from the JSON answer, then send
 * op=chart commands with it. Other tests send the service's own commands under /inner. The tests
 * read the chart cache in ChartWebSource and the session pool directly to check what the commands
 * stored. They also write files into the server's workspace to check which paths the commands will
 * and will not reach.
 */
package com.fr.chart.web;

import com.fr.base.chart.ChartWebSource;
import com.fr.chart.web.core.ChartIO;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.web.RepositoryDeal;
import com.fr.web.TestServer;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The chart commands through the running server, on a session opened through the chartlet. */
public class ChartWebTest {
    private static TestServer server;

    @BeforeClass
    public static void start() throws Exception {
        // One server serves every test in the class, so files and sessions made by one test remain
        // for the others; each test opens its own session.
        server = new TestServer(new ChartRelateService());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String open(String query) throws Exception {
        // Extra query text such as &target=7 is appended after the chartlet name, so the sample
        // receives it as a parameter.
        TestServer.Answer page = server.get("/decision/view?chartlet=" + ChartIO.SAMPLE + query);
        assertEquals(200, page.status);
        // An answer other than 200 fails here, before any JSON is parsed.
        return new JSONObject(page.text()).getString("sessionID");
    }

    private static JSONArray series(String sessionID) throws Exception {
        // Asks for the attributes of the session's first chart, sales__index__0.
        TestServer.Answer html = server.get("/decision/view?op=chart&cmd=writer_out_html&sessionID=" + sessionID + "&chartID=sales__index__0");
        return new JSONObject(html.text()).getJSONObject("chartAttr").getJSONArray("series");
    }

    @Test
    public void chartletOpensASessionWhoseChartAttributesCarryItsParameters() throws Exception {
        // The second series holds one value per category, four in all: 18 with no target and 7
        // with target=7. replace strips the .0 that doubles may print with.
        assertEquals("[18,18,18,18]", series(open("")).getJSONObject(1).getJSONArray("data").toString().replace(".0", ""));
        assertEquals("[7,7,7,7]", series(open("&target=7")).getJSONObject(1).getJSONArray("data").toString().replace(".0", ""));
        // An unknown session ID is answered with 400.
        assertEquals(400, server.get("/decision/view?op=chart&cmd=writer_out_html&sessionID=gone").status);
    }

    @Test
    public void changeSelectedSetsThePaintersIndex() throws Exception {
        String id = open("");
        // chartpainter_id_web_change_selected names the painter to change, and selectedValue gives
        // its new index.
        server.get("/decision/view?op=chart&cmd=change_selected&sessionID=" + id
                + "&chartpainter_id_web_change_selected=ChartPainter__sales&selectedValue=2");
        // The painter is read back from the session cache, and the index the command set shows in
        // its JSON config.
        JSONObject config = (JSONObject) ChartWebSource.getChartPainter(id, "ChartPainter__sales").createJSONConfig(null, 1, 1);
        assertEquals(2, config.getInt("selectedIndex"));
    }

    @Test
    public void exportImageDrawsTheCachedChartAtTheAskedSize() throws Exception {
        String id = open("");
        // The width and height in the query set the size of the PNG that is drawn.
        TestServer.Answer png = server.get("/decision/view?op=chart&cmd=export_image&exportSessionID=" + id
                + "&exportChartID=sales__index__0&width=200&height=100&index=0");
        assertEquals("image/png", png.type);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.body));
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        // Two differing pixels show that something was drawn, not a blank fill.
        assertNotEquals(image.getRGB(0, 0), image.getRGB(5, 99));
    }

    @Test
    public void exportImageWithoutACachedPainterIsRefusedByTheLicenceGuard() throws Exception {
        // A chart ID with no cached painter falls to the licence-guarded path, which fails with
        // 500.
        assertEquals(500, server.get("/decision/view?op=chart&cmd=export_image&exportSessionID=" + open("")
                + "&exportChartID=Float__a__b__index__0&width=20&height=10&index=0").status);
    }

    @Test
    public void saveExportImageKeepsTheImageForTheSession() throws Exception {
        String id = open("");
        // imageString is stored unchanged under the chart ID prefixed with
        // VanChartAttrHelper.IMAGE_PREFIX.
        server.get("/decision/view?op=chart&cmd=save_export_image&sessionID=" + id + "&chartID=sales__index__0&imageString=iVBOR");
        assertEquals("iVBOR", ChartWebSource.getChartSource(id, VanChartAttrHelper.IMAGE_PREFIX + "sales__index__0"));
    }

    @Test
    public void chartGetStyleAnswersTheNamedScheme() throws Exception {
        JSONObject style = new JSONObject(server.get("/decision/view?op=chart&cmd=chart_get_style&fillStyleName=Default").text());
        assertEquals("#63b2ee", style.getJSONArray("colors").get(0));
        // An unknown scheme name answers an empty body.
        assertEquals(0, server.get("/decision/view?op=chart&cmd=chart_get_style&fillStyleName=None").body.length);
    }

    @Test
    public void getWebmStreamsAClassPathResourceNeverAWorkspaceFileAndRefusesParentSegments() throws Exception {
        File shadow = new File(server.workspace, "com/fr/chart/web/core/sales.chart");
        shadow.getParentFile().mkdirs();
        // The workspace file at the same relative path as the classpath resource holds other
        // bytes, so the answer shows which one was served.
        Files.write(shadow.toPath(), new byte[]{1, 2, 3});
        TestServer.Answer webm = server.get("/decision/view?op=chart&cmd=get_webm&path=com/fr/chart/web/core/sales.chart");
        assertEquals("video/webm", webm.type);
        // ChartBook XML in the answer means the classpath resource was served, not the three-byte
        // workspace file.
        assertTrue(webm.text().contains("<ChartBook"));
        // A path to a workspace database file is not served.
        assertNotEquals(200, server.get("/decision/view?op=chart&cmd=get_webm&path=db/platform.mv.db").status);
        // A path with a .. segment answers 404 even though it would resolve to the same resource.
        assertEquals(404, server.get("/decision/view?op=chart&cmd=get_webm&path=com/../com/fr/chart/web/core/sales.chart").status);
    }

    @Test
    public void chartRelateIsRefusedByTheLicence() throws Exception {
        // The chartrelate op through /decision/view is refused with 500, and the error text names
        // InteractiveChart.
        TestServer.Answer refused = server.get("/decision/view?op=chartrelate&cmd=map_getsvg&mapName=x");
        assertEquals(500, refused.status);
        assertTrue(refused.text().contains("InteractiveChart"));
    }

    @Test
    public void savedSvgMapIsServedUntilDeletedToTheTrash() throws Exception {
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"30\"><path id=\"north\" d=\"M0 0L10 10\"/></svg>";
        // The map is saved through the upload path and later deleted at
        // assets/chartmapsvg/land.svg, so it is stored there and found by map name alone.
        server.send("/inner?cmd=design_save_svg&filePath=upload/chartmapsvg/land.svg", svg.getBytes(StandardCharsets.UTF_8));
        assertTrue(server.get("/inner?cmd=map_getsvg&mapName=land").text().contains("M0 0L10 10"));
        // An iPhone User-Agent turns the answer into JSON holding image bounds and a path map. The
        // agent is reset at once so that later requests are not treated as mobile.
        server.userAgent = "iPhone";
        JSONObject mobile = new JSONObject(server.get("/inner?cmd=map_getsvg&mapName=land").text());
        server.userAgent = null;
        assertEquals(40, mobile.getJSONArray("imageBounds").getJSONObject(0).getInt("mapWidth"));
        assertEquals("M0 0L10 10", mobile.getJSONObject("pathMap").getString("north"));
        // A filePath climbing out of chartmapsvg with .. must not create a file beside that
        // folder.
        server.send("/inner?cmd=design_save_svg&filePath=chartmapsvg/../evil.svg", svg.getBytes(StandardCharsets.UTF_8));
        assertFalse(new File(server.workspace, "assets/evil.svg").exists());

        assertEquals("true", server.get("/inner?cmd=delete_svg&file_path=assets/chartmapsvg/land.svg").text());
        // Deleting moves the file into trash under the same relative path. After that the map is
        // no longer served, and a second delete answers false.
        assertTrue(new File(server.workspace, "trash/assets/chartmapsvg/land.svg").exists());
        assertEquals(0, server.get("/inner?cmd=map_getsvg&mapName=land").body.length);
        assertEquals("false", server.get("/inner?cmd=delete_svg&file_path=assets/chartmapsvg/land.svg").text());
    }

    @Test
    public void mapNameLeadingOutOfTheMapFoldersFindsNoMap() throws Exception {
        File plan = new File(server.workspace, "reportlets/plan.svg");
        plan.getParentFile().mkdirs();
        Files.write(plan.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\"><path id=\"a\" d=\"M1 1\"/></svg>".getBytes(StandardCharsets.UTF_8));
        // A map name climbing with .. to a real SVG in reportlets still finds nothing, so map
        // names resolve only inside the map folders.
        assertEquals(0, server.get("/inner?cmd=map_getsvg&mapName=../../reportlets/plan").body.length);
    }

    @Test
    public void popChartAnswersThePopupOfTheLinksCollection() throws Exception {
        String id = open("");
        ChartHyperPoplink link = new ChartHyperPoplink();
        link.setChartDigTitle("Detail");
        link.setChartCollection(ChartIO.readChart(ChartIO.SAMPLE).getChartCollection());
        TemplateSessionIDInfo info = (TemplateSessionIDInfo) SessionPoolManager.getSessionIDInfor(id, TemplateSessionIDInfo.class);
        // The link builds its JSON with a RepositoryDeal holding the session's record, and
        // pop_chart is asked with the ChartHyperlink_ID taken from that JSON.
        String linkID = link.createJSONObject(new RepositoryDeal(null, info, 96)).getString("ChartHyperlink_ID");
        JSONObject pop = new JSONObject(server.get("/inner?cmd=pop_chart&sessionID=" + id + "&ChartHyperlink_ID=" + linkID).text());
        assertEquals("Detail", pop.getString("title"));
        // The pop-up's width is the link's own width plus 2.
        assertEquals(link.getWidth() + 2, pop.getInt("width"));
        assertEquals("Quarterly sales", pop.getJSONObject("widget").getJSONArray("items").getJSONObject(0).getString("title"));
    }

    @Test
    public void mapLayerCommandListsTheConfiguredLayers() throws Exception {
        // With no layers configured, the list is empty.
        assertEquals(0, new JSONArray(server.get("/inner?cmd=map_layer_entries").text()).length());
    }

    @Test
    public void chartRefreshListsEachChartOfTheSession() throws Exception {
        // A fractional chartWidth of 300.7 comes back as 300 in the chart attributes.
        JSONObject refresh = new JSONObject(server.get("/inner?cmd=chart_refresh&sessionID=" + open("&target=3")
                + "&chartWidth=300.7&chartHeight=200").text());
        JSONObject chart = refresh.getJSONArray("relateChartList").getJSONObject(0);
        assertEquals("sales__index__0", chart.getString("chartID"));
        assertEquals(300, chart.getJSONObject("chartAttr").getInt("width"));
    }
}
