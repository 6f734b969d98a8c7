/*
 * A menu row that draws an optional icon, a label and a right-aligned value, and reports the width
 * and height the row needs. The label is prefixed with its number unless the number is -1. draw
 * and getHeight both size the row by the larger of the icon width and the font height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A menu item.
 */
public class MenuItem implements Renderable {
	private boolean enabled;

	private Object data;

	private String value;

	private String label;

	private Drawable icon;

	private boolean centered;

	private int index;

	private int spacing;

	/**
	 * init resets centered to false, so the flag must be set after calling it.
	 */
	public MenuItem(String text, boolean centered) {
		init(null, text, null, null, false, -1);
		this.centered = centered;
	}

	public MenuItem(String text, Object data, int position) {
		init(null, text, null, data, true, position);
	}

	public MenuItem(Drawable icon, String text, String text2, Object data,
			boolean enabled) {
		init(icon, text, text2, data, enabled, -1);
	}

	private void init(Drawable icon, String text, String text2, Object data,
			boolean enabled, int index) {
		this.label = text;
		this.value = text2;
		this.data = data;
		this.icon = icon;
		this.enabled = enabled;
		this.centered = false;
		spacing = 2;
		this.index = index;
	}

	/**
	 * When the icon is wider than the font is tall, the text moves down by half the difference:
	 * icon width 16 and font height 12 give dy = 2. The value ends at x + w, where x has already
	 * moved past the icon.
	 */
	public void draw(Graphics g, int x, int y, int w) {
		int dy = 0;
		if (icon != null) {
			icon.draw(g, x, y);
			x += icon.getHeight() + 1;
			if (icon.getWidth() > g.getFont().getHeight()) {
				dy = (icon.getWidth() - g.getFont().getHeight()) / 2;
			}
		}
		g.setColor(255, 255, 255);
		String str = buildLabel();
		if (str != null) {
			if (centered) {
				g.drawString(str, g.getClipX() + g.getClipWidth() / 2, y + dy,
						Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString(str, x + 2, y + dy, Graphics.TOP | Graphics.LEFT);
			}
		}
		String str2 = getValue();
		if (str2 != null) {
			g.drawString(str2, x + w - g.getFont().stringWidth(str2), y + dy,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	public int getHeight(Font font) {
		if (icon != null && font.getHeight() < icon.getWidth()) {
			return icon.getWidth() + spacing;
		} else {
			return font.getHeight() + spacing;
		}
	}

	public Object getData() {
		return data;
	}

	public int getNumber() {
		return index;
	}

	private String buildLabel() {
		if (index != -1) {
			return index + ": " + label;
		} else {
			return label;
		}
	}

	private String getValue() {
		return value;
	}

	public int getSpacing() {
		return spacing;
	}

	/**
	 * A null label or value counts as empty; 3 pixels separate the two, and an icon adds its
	 * height plus one.
	 */
	public int getWidth(Font font) {
		String str1 = buildLabel();
		if (str1 == null) {
			str1 = "";
		}
		String str2 = getValue();
		if (str2 == null) {
			str2 = "";
		}
		int w = font.stringWidth(str1) + 3 + font.stringWidth(str2);
		if (icon != null) {
			w += icon.getHeight() + 1;
		}
		return w;
	}

	public boolean isActive() {
		return enabled;
	}

	public void setNumber(int index) {
		this.index = index;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
