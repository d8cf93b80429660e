// 替身（stand-in）：代替 hellocharts 图表库的 lecho.lib.hellocharts.model.SliceValue。
package lecho.lib.hellocharts.model;

/**
 * 饼图的一块：数值、颜色和标签。
 */
public class SliceValue {
	private float value;
	private int color;
	private String label;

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

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
