// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer: holds the chart settings.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AChartEngine, whose renderer has getters for each setting and drives the drawn chart,
 * these setters only store values that nothing reads.
 */
public class XYMultipleSeriesRenderer {

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private String xTitle;
	private String yTitle;
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int marginsColor;
	private float barWidth;
	private float zoomRate;
	private double barSpacing;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}
}
