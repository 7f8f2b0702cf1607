// Stand-in for AChartEngine's org.achartengine.ChartFactory: gives an Intent for the library's chart
// activity (org.achartengine.GraphicalActivity), which this stand-in does not have; nothing starts it.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new Intent().setClassName(context, "org.achartengine.GraphicalActivity");
	}
}
