// Stand-in for AChartEngine's org.achartengine.renderer.SimpleSeriesRenderer: the colour of one series.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

	private int color;

	public void setColor(int color) {
		this.color = color;
	}
}
