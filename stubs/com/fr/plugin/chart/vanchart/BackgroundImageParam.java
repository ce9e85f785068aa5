// Stand-in for the renderer's background image parameter of a local (designer) render.
package com.fr.plugin.chart.vanchart;

public class BackgroundImageParam {
}
