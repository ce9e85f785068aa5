package com.fr.extended.chart;

import com.fr.chart.base.ChartBaseUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/**
 * 扩展图表的 JSON 辅助方法。
 */
public class ExtendedHelper {

    /**
     * 获取与拼装字体
     * @param font 字体
     * @param repository repository
     * @return 样式
     * @throws JSONException 异常
     */
    public static JSONObject getCSSFontJSONWithPX(FRFont font, Repository repository) throws JSONException {
        // 字号按缩放比例从 pt 换算为 px
        JSONObject cssFont = ChartBaseUtils.getCSSFontJSONWithFont(font);
        if (font != null) {
            double fontScale = (repository == null ? 1 : repository.getFontScale());
            // Converts points to pixels at 4/3 and applies the font scale: 12pt at scale 1 gives
            // 16px. A null repository means scale 1.
            cssFont.put("fontSize", font.getSize() * fontScale * 4 / 3);
        }
        return cssFont;
    }

    /**
     * 根据深度数组添加JSONObject对象
     * @param value            值
     * @param deepArray        深度
     * @return 添加后的JSON对象
     */
    public static JSONObject addDeepJSON(Object value, String... deepArray) throws JSONException {
        JSONObject attr = null;
        for (String title : deepArray) {
            // Nests from the first name outward: ("a", "b") gives {"b":{"a":value}}. An empty
            // array returns null.
            attr = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put(title, attr == null ? value : attr);
        }
        return attr;
    }
}
