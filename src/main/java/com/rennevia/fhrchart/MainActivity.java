/*
 * Shows the main layout, clears the embedded chart's line view, loads it with 720 identical
 * samples and turns off the toco part.
 */
package com.rennevia.fhrchart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevia.fhrchart.view.ADFetalHeartChart;
import com.rennevia.fhrchart.view.FHRAndTocoScrollLineView;

public class MainActivity extends AppCompatActivity {

    ADFetalHeartChart mAdFetalHeartChart;
    FHRAndTocoScrollLineView chartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdFetalHeartChart = findViewById(R.id.aDFetalHeartChart);
        if(mAdFetalHeartChart!=null) {
            chartView = mAdFetalHeartChart.getLineView();
            // Cleared before filling so earlier data does not remain, then a new layout pass is
            // requested.
            chartView.clean();
            chartView.requestLayout();
        }
        // 720 calls, each passing the same pair 150 and 60 to addData.
        for (int i =0 ;i<720;i++)
            chartView.addData(150, 60);

        mAdFetalHeartChart.setHaveToco(false);
    }
}
