// Stand-in for AChartEngine's org.achartengine.chart.BarChart (only its Type).
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		STACKED
	}
}
