/*
 * Opens a bar chart screen for the four rating values held in GeneralClass.rat1 to rat4. execute
 * sets up one magenta series renderer with fixed axes. It hands that renderer, with the dataset
 * from buildBarDataset, to ChartFactory, which returns the intent for the caller to start.
 */
package com.cyravo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.cyravo.quiz.GeneralClass;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class SalesStackedBarChart {


	public Intent execute(Context context) {


		/******************** for Bar Chart *******************/
		double[] values = new double[] { GeneralClass.rat1, GeneralClass.rat2, GeneralClass.rat3, GeneralClass.rat4 };


		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// This is the one renderer for the one series built by buildBarDataset, and the two counts
		// must match.
		SimpleSeriesRenderer seriesRendererGraph = new SimpleSeriesRenderer();
		seriesRendererGraph.setColor(Color.MAGENTA);
		renderer.addSeriesRenderer(seriesRendererGraph);

		renderer.setXTitle("Ratio");
		renderer.setYTitle("Answers");

		renderer.setYAxisMax(100f);
		// The X range of 0 to 5 frames the four bars, which toXYSeries places at x = 1 to 4.
		renderer.setXAxisMax(5f);
		renderer.setYAxisMin(0f);
		renderer.setXAxisMin(0f);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.RED);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setBarWidth(50f);
		// This later call turns the background off again, so the red color set above is not
		// applied.
		renderer.setApplyBackgroundColor(false);
		renderer.setZoomRate(1.1f);  // set zoom
		renderer.setBarSpacing(0.2f);  // Space between 2 Bars

		return ChartFactory.getBarChartIntent(context, buildBarDataset(values), renderer, BarChart.Type.STACKED);
	}

	protected XYMultipleSeriesDataset buildBarDataset(double[] values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Score Chart");
		// Each value becomes one category, in array order.
		for (double value : values) {
			series.add(value);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

}
