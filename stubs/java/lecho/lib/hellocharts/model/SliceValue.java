// 替身（stand-in）：代替 hellocharts 图表库的 lecho.lib.hellocharts.model.SliceValue。
package lecho.lib.hellocharts.model;

/**
 * 饼图的一块：数值和颜色。标签不画（替身的 PieChartView 不画数值标签），所以不保存。
 */
public class SliceValue {
	private float value;
	private int color;

	public SliceValue(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Unlike hellocharts, returns void, not the slice.
	 */
	public void setLabel(String label) {
	}
}
