// 替身（stand-in）：代替 hellocharts 图表库的 lecho.lib.hellocharts.model.PieChartData。
// 只保存 PieChartView 画图要用的数据；数值标签（setHasLabels 等）不画。
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieChartData {
	private List<SliceValue> values = new ArrayList<SliceValue>();
	/**
	 * This starts at 0, so no gaps are drawn unless it is set, whereas hellocharts' own
	 * PieChartData defaults to 2 dp.
	 */
	private int slicesSpacing;
	private boolean hasCenterCircle;
	private String centerText1;
	private int centerText1Color = Color.BLACK;
	private int centerText1FontSize = 42;

	public void setValues(List<SliceValue> values) {
		this.values = values == null ? new ArrayList<SliceValue>() : values;
	}

	public List<SliceValue> getValues() {
		return values;
	}

	/** 块与块之间的间隔，单位 dp */
	public void setSlicesSpacing(int sliceSpacing) {
		this.slicesSpacing = sliceSpacing;
	}

	public int getSlicesSpacing() {
		return slicesSpacing;
	}

	public void setHasCenterCircle(boolean hasCenterCircle) {
		this.hasCenterCircle = hasCenterCircle;
	}

	public boolean hasCenterCircle() {
		return hasCenterCircle;
	}

	public void setCenterText1(String centerText1) {
		this.centerText1 = centerText1;
	}

	public String getCenterText1() {
		return centerText1;
	}

	public void setCenterText1Color(int centerText1Color) {
		this.centerText1Color = centerText1Color;
	}

	public int getCenterText1Color() {
		return centerText1Color;
	}

	/** 中间文字的大小，单位 sp */
	public void setCenterText1FontSize(int centerText1FontSize) {
		this.centerText1FontSize = centerText1FontSize;
	}

	public int getCenterText1FontSize() {
		return centerText1FontSize;
	}

	public void setValueLabelTextSize(int valueLabelTextSize) {
	}

	public void setHasLabels(boolean hasLabels) {
	}

	public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
	}

	public void setHasLabelsOutside(boolean hasLabelsOutside) {
	}
}
