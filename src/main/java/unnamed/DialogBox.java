/*
 * Builds and draws a framed pop-up over the poker table. Rows are collected as Renderable items,
 * and a lazy layout pass sizes the box and its scroll area. paint then draws the frame, the
 * visible rows, a scrollbar and an optional "5:" footer. The constructor fills the rows for one of
 * several modes. Every addItem resets width and height to zero, so the next paint reruns layout,
 * which also puts the selection back on the first selectable row. Key input arrives through onKey
 * and handleGameAction; both move the selection index that paint reads, and may start a game or
 * pop the screen depending on the mode.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogBox {
    /**
     * Shared 9x9 corner tile. The static block at the end of the class paints it after this
     * initializer has created the image, since static initializers run in textual order.
     */
    private static Image cornerTile = Image.createImage(9, 9);
    private PokerTable table;
    public String footerText;
    /**
     * When true the dialog drops its footer, sits at the bottom of the clip (or the top while the
     * table blinks), and gets a press-any-key row from setAnchored.
     */
    private boolean anchored;
    /**
     * Height of the clipped row area: box height less the two 5-pixel frame margins and the footer
     * strip.
     */
    private int viewHeight;
    /**
     * Row the selection starts on after layout: the first active row, or the row before the first
     * overflowing one if that comes first, clamped to at least 0.
     */
    private int firstEnabled;
    /**
     * Height reserved at the bottom for the footer strip (3 + font height + 2), or 0 when no
     * footer is drawn.
     */
    public int titleHeight;
    /**
     * Pixel length of the scrollbar track between the two arrows; only set when the rows overflow
     * the view.
     */
    private int scrollTrack;
    private int thumbHeight;
    private int topOffset;
    private int itemWidth;
    /**
     * Index into items of the highlighted row; paint scrolls so that this row's bottom edge is
     * visible.
     */
    private int selected;
    /**
     * Total row height plus 2 pixels of top padding; it is the denominator for both the thumb size
     * and the thumb position.
     */
    private int contentHeight;
    /**
     * Box width without the scrollbar column; a zero here or in height makes paint run layout
     * first.
     */
    public int width;
    public int height;
    /**
     * 6 when the rows overflow the view and a scrollbar column is added on the right, otherwise 0.
     */
    private int scrollWidth;
    /**
     * Number of active rows. Zero means the footer is drawn and keys 2 and 8 scroll instead of
     * picking rows by digit.
     */
    private int enabledCount;
    private Vector items;
    public Font font;
    private int mode;

    public DialogBox() {
        this.initialize();
        this.mode = 0;
    }

    /**
     * Modes: 1 lists chips, 2 picks one of six characters, 3 shows pot and blinds, 4 wraps the String
     * passed as data, 5 shows hole cards. Any other mode adds no rows.
     */
    public DialogBox(int dialogMode, Object data) {
        // initialize must run before the switch, because modes 1, 3 and 4 read this.table, and
        // mode 4 measures text with this.font.
        this.initialize();
        this.mode = dialogMode;
        switch (dialogMode) {
        case 1:
            this.addHeader(Strings.getString(Strings.CHIPS));
            // The human player is listed first as "you"; the loop below skips it by identity so
            // it is not listed twice.
            this.addItem(new MenuItem(null, Strings.getString(Strings.YOU), Strings.getString(Strings.DOLLAR) + this.table.getHumanPlayer().getScore(), null, false));
            Enumeration players = this.table.getPlayers().elements();

            while(players.hasMoreElements()) {
                Pile player = (Pile)players.nextElement();
                if (player != this.table.getHumanPlayer()) {
                    this.addItem(new MenuItem(null, player.getLabel(), Strings.getString(Strings.DOLLAR) + player.getScore(), null, false));
                }
            }

            this.setFooter(Strings.getString(Strings.BACK));
            break;
        case 2:
            this.addHeader(Strings.getString(Strings.CHOOSE_PLAYER));

            // Each character row carries its index as a string, which onKey parses back with
            // Integer.parseInt to start the game.
            for(int index = 0; index < 6; ++index) {
                FixedIcon icon = new FixedIcon(index);
                this.addItem(new MenuItem(icon, Pile.getCharacterName(index), null, index + "", true));
            }
            break;
        case 3:
            this.addItem(new MenuItem(Strings.getString(Strings.POT) + ": " + Strings.getString(Strings.DOLLAR) + this.table.getTotalBets(), false));
            // The small blind is half the big blind, rounded down by the shift: 50 shows 25, 51
            // also shows 25.
            this.addItem(new MenuItem(Strings.getString(Strings.SMALL_BLIND) + ": " + Strings.getString(Strings.DOLLAR) + (this.table.getBigBlind() >> 1), false));
            this.addItem(new MenuItem(Strings.getString(Strings.BIG_BLIND) + ": " + Strings.getString(Strings.DOLLAR) + this.table.getBigBlind(), false));
            this.setFooter(Strings.getString(Strings.BACK));
            break;
        case 4:
            // data must be a String in this mode; any other type fails the cast.
            this.addWrappedText((String)data);
            break;
        case 5:
            this.addHeader(Strings.getString(Strings.YOUR_CARDS));
            this.addItem(new HoleCardsView(MidletHolder.getTable().getHumanPlayer()));
        }

    }

    /**
     * Shared setup for both constructors. The footer shows the CLOSE string until setFooter
     * replaces it, and firstEnabled stays -1 until layout computes it.
     */
    private void initialize() {
        this.table = MidletHolder.getTable();
        this.font = GameMidlet.getFont();
        this.scrollWidth = 0;
        this.footerText = Strings.getString(Strings.CLOSE);
        this.items = new Vector();
        this.firstEnabled = -1;
        this.selected = 0;
        this.enabledCount = 0;
    }

    /**
     * Active rows past the tenth get numbers 11, 12 and so on, which no digit key in onKey or
     * findItemByKey can reach.
     */
    public void addItem(Renderable item) {
        if (item.isActive()) {
            // selectable entries get shortcut digits 1..9, the tenth gets 0
            if (item.getNumber() == -1) {
                if (this.enabledCount + 1 == 10) {
                    item.setNumber(0);
                } else {
                    item.setNumber(this.enabledCount + 1);
                }
            }

            // Every active row is counted, even one whose number is not -1, so such rows still use
            // up a shortcut number.
            ++this.enabledCount;
        }

        this.items.addElement(item);
        // Zeroing the size marks the layout stale, so the next paint recomputes it.
        this.height = 0;
        this.width = 0;
    }

    public void addWrappedText(String text) {
        MenuItem lastLine = null;
        // 22 equals the horizontal inset layout adds around each row (11 + 2 + 9), and 6 is the
        // scrollbar width, so wrapped lines still fit if a scrollbar appears.
        int maxWidth = this.table.getWidth() - 22 - 6;
        int start = 0;

        // Empty text adds no rows and leaves lastLine null. The loop only advances if
        // findLineBreak returns an index past start.
        while(start < text.length()) {
            int end = GameUtils.findLineBreak(this.font, text, start, maxWidth);
            // trim removes the spaces left at each break point.
            String line = text.substring(start, end).trim();
            lastLine = new MenuItem(line, false);
            lastLine.setSpacing(0);
            this.addItem(lastLine);
            start = end;
        }

        // Only the final wrapped line gets spacing 2; the earlier ones keep 0.
        if (lastLine != null) {
            lastLine.setSpacing(2);
        }
    }

    public void addPlainText(String text) {
        MenuItem item = new MenuItem(text, false);
        this.addItem(item);
    }

    public void addHeader(String text) {
        this.addItem(new MenuItem(text, true));
    }

    /**
     * Height grows row by row and is clamped to the table height, never exceeding it.
     */
    private void layout() {
        // 5 is the top frame margin and 2 the padding above the first row, the same 2 that
        // contentHeight and paint start from.
        this.height += 5;
        this.height += 2;
        this.width = 0;
        // The footer text needs an 18-pixel margin on each side.
        int footerWidth = 18 + this.font.stringWidth("5:" + this.footerText) + 18;
        if (this.width < footerWidth) {
            this.width = footerWidth;
        }

        for(int index = 0; index < this.items.size(); ++index) {
            Renderable item = (Renderable)this.items.elementAt(index);
            // Left inset 11 matches the row x offset in paint (frame 9 + 2); the right side adds 2
            // + 9.
            int rowWidth = 11 + item.getWidth(this.font) + 2 + 9;
            if (this.width < rowWidth) {
                this.width = rowWidth;
            }

            int newHeight = this.height + item.getHeight(this.font);
            // With a footer, a row is only added if the footer and bottom margin still fit below
            // the table height. Once a row does not fit, height becomes the table height and stays
            // there for every later row.
            if (this.enabledCount <= 0 && !this.anchored) {
                if (newHeight + 3 + this.font.getHeight() + 2 + 5 < this.table.getHeight()) {
                    this.height = newHeight;
                } else {
                    this.height = this.table.getHeight();
                }
            } else if (newHeight + 5 < this.table.getHeight()) {
                this.height = newHeight;
            } else {
                this.height = this.table.getHeight();
            }
        }

        // Reserves the footer strip: 3 pixels above the text, the text line, 2 below.
        if (this.enabledCount == 0 && !this.anchored) {
            this.height += 3;
            this.height += this.font.getHeight();
            this.height += 2;
        }

        // Bottom frame margin, then a final clamp so the box never exceeds the table.
        this.height += 5;
        if (this.height > this.table.getHeight()) {
            this.height = this.table.getHeight();
        }

        if (this.enabledCount <= 0 && !this.anchored) {
            this.titleHeight = 3 + this.font.getHeight() + 2;
        } else {
            this.titleHeight = 0;
        }

        // Example: font height 12, table 200 high, footer shown, two rows 14 high. height goes 7,
        // then 35, then 52 with the footer, then 57 with the bottom margin, so viewHeight is 57 -
        // 10 - 17 = 30.
        this.viewHeight = this.height - 10 - this.titleHeight;
        this.topOffset = 5;
        // Drawing and highlight width of each row: the box width less both 9-pixel frames and 2
        // pixels.
        this.itemWidth = this.width - 18 - 2;
        boolean scrollStarted = false;
        boolean firstFound = false;
        this.scrollWidth = 0;
        this.contentHeight = 2;

        for(int index = 0; index < this.items.size(); ++index) {
            Renderable item = (Renderable)this.items.elementAt(index);
            this.contentHeight += item.getHeight(this.font);
            // The first row that pushes the content past the view turns on the scrollbar. In the
            // example above, contentHeight 2 + 14 + 14 = 30 is not above 30, so no scrollbar
            // appears.
            if (this.contentHeight > this.viewHeight && !scrollStarted) {
                if (!firstFound) {
                    // No active row seen yet, so the selection starts on the row just before the
                    // overflow.
                    this.firstEnabled = index - 1;
                    firstFound = true;
                }

                this.scrollWidth = 6;
                // The track is the box height less space for the two arrows and frame, less the
                // footer strip when there is one.
                this.scrollTrack = this.height - 9 - 10 - 8;
                if (this.enabledCount <= 0 && !this.anchored) {
                    this.scrollTrack = this.scrollTrack - (5 + this.titleHeight);
                } else {
                    this.scrollTrack -= 9;
                }

                scrollStarted = true;
            }

            if (item.isActive() && !firstFound) {
                this.firstEnabled = index;
                firstFound = true;
            }
        }

        if (this.scrollWidth > 0) {
            // Scales the track by the visible share: a 60-pixel track, a 30-pixel view and 90
            // pixels of content give a 20-pixel thumb.
            this.thumbHeight = this.scrollTrack * this.viewHeight / this.contentHeight;
        }

        if (this.firstEnabled < 0) {
            this.firstEnabled = 0;
        }

        // Every rerun of layout, so every addItem followed by paint, resets the selection to
        // firstEnabled.
        this.selected = this.firstEnabled;
    }

    /**
     * The row area gets its own clip, and the caller's clip is saved and restored around it, so
     * the rows cannot draw over the frame.
     */
    public void paint(Graphics g) {
        if (this.width == 0 || this.height == 0) {
            this.layout();
        }

        int x = g.getClipX() + (g.getClipWidth() - (this.width + this.scrollWidth)) / 2;
        int y;
        // An anchored box sits flush with the clip bottom, or with the clip top while the table
        // blinks; otherwise it is centred vertically.
        if (this.anchored) {
            if (this.table.isBlinking()) {
                y = g.getClipY();
            } else {
                y = g.getClipY() + (g.getClipHeight() - this.height);
            }
        } else {
            y = g.getClipY() + (g.getClipHeight() - this.height) / 2;
        }

        this.drawFrame(g, x, y, this.width + this.scrollWidth, this.height);
        g.setFont(this.font);
        int savedClipX = g.getClipX();
        int savedClipY = g.getClipY();
        int savedClipHeight = g.getClipHeight();
        int savedClipWidth = g.getClipWidth();
        g.setClip(x, y + this.topOffset, this.width, this.viewHeight);
        g.setColor(255, 255, 255);
        int selectedBottom = 2;

        // Sums row heights up to and including the selected row to get its bottom edge in content
        // coordinates. With no rows, elementAt(0) throws, so a dialog needs at least one row
        // before it is painted.
        for(int index = 0; index <= this.selected; ++index) {
            selectedBottom += ((Renderable)this.items.elementAt(index)).getHeight(this.font);
        }

        int viewTop = y + this.topOffset;
        int scrollOffset;
        // scroll so that the selected entry stays visible
        if (selectedBottom > this.viewHeight) {
            // Example: a 30-pixel view and a selected bottom of 44 give an offset of 14, shifting
            // every row up 14 pixels.
            scrollOffset = selectedBottom - this.viewHeight;
        } else {
            scrollOffset = 0;
        }

        int itemY = viewTop - scrollOffset + 2;
        int itemX = x + 9 + 2;

        for(int index = 0; index < this.items.size(); ++index) {
            Renderable item = (Renderable)this.items.elementAt(index);
            item.draw(g, itemX, itemY, this.itemWidth);
            // Highlights the selected row if it is active, or firstEnabled while the selection
            // sits above it, which is the same row FIRE picks in findItemByKey.
            if (index == this.selected && item.isActive() || index == this.firstEnabled && this.selected < this.firstEnabled && item.isActive()) {
                g.setColor(225, 225, 225);
                // The frame height leaves out the row's trailing spacing.
                g.drawRect(itemX, itemY - 1, this.itemWidth, item.getHeight(this.font) - item.getSpacing() + 1);
            }

            itemY += item.getHeight(this.font);
        }

        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        // Separator line between the rows and the footer strip.
        if (this.enabledCount == 0 && !this.anchored) {
            g.setColor(175, 175, 175);
            g.drawLine(x + 5, y + 5 + this.viewHeight, x + this.width + this.scrollWidth - 5 - 1, y + 5 + this.viewHeight);
        }

        g.setColor(255, 255, 255);
        if (this.scrollWidth > 0) {
            // Up arrow at the top right, then the track 2 pixels below it, with the thumb placed
            // at scrollTrack * scrollOffset / contentHeight.
            int arrowX = x + this.width + this.scrollWidth - 5 - 3 - 1;
            int arrowY = y + 9 + 1;
            int trackX = arrowX - 3;
            int trackY = arrowY + 5 + 1;
            GameUtils.fillTrapezoid(g, arrowX, arrowY, trackX, trackY, arrowX + 3, arrowY + 5 + 1);
            trackY += 2;
            g.drawRect(trackX, trackY, this.scrollWidth - 1, this.scrollTrack - 1);
            g.fillRect(trackX, trackY + this.scrollTrack * Math.abs(scrollOffset) / this.contentHeight, this.scrollWidth, this.thumbHeight);
            if (this.enabledCount > 0) {
                // itemX and itemY are reused from here as the down arrow's tip y and centre x. The
                // tip sits above the bottom frame, or above the footer strip when there is one.
                itemX = y + this.height - 9 - 1;
            } else {
                itemX = y + this.height - 5 - this.titleHeight - 1;
            }

            itemY = x + this.width + this.scrollWidth - 5 - 3 - 1;
            GameUtils.fillTrapezoid(g, itemY, itemX, itemY - 3, itemX - 5 - 1, itemY + 3, itemX - 5 - 1);
        }

        if (this.enabledCount == 0 && !this.anchored) {
            // Footer text is centred horizontally across the box and the scrollbar, with a frame 3
            // pixels wider on each side.
            x += (this.width + this.scrollWidth) / 2;
            y = y + this.height - 5 - this.font.getHeight() - 2;
            String footer = "5: " + this.footerText;
            g.drawString(footer, x, y, Graphics.HCENTER | Graphics.TOP);
            g.setColor(225, 225, 225);
            g.drawRect(x - this.font.stringWidth(footer) / 2 - 3, y - 1, this.font.stringWidth(footer) + 5, this.font.getHeight() + 1);
        }

    }

    /**
     * Fills the box grey and stamps the corner tile at all four corners. It then draws a 5-pixel
     * band along each edge between the corners. The top and left bands run black, light, gold,
     * dark, black from the outer edge inward, and the bottom and right bands mirror them, so the
     * light line always lies toward the top left.
     */
    public void drawFrame(Graphics g, int x, int y, int w, int h) {
        g.setColor(100, 100, 100);
        g.fillRect(x, y, w, h);
        g.drawImage(cornerTile, x, y, Graphics.LEFT | Graphics.TOP);
        g.drawImage(cornerTile, x + w - 9, y, Graphics.LEFT | Graphics.TOP);
        g.drawImage(cornerTile, x + w - 9, y + h - 9, Graphics.LEFT | Graphics.TOP);
        g.drawImage(cornerTile, x, y + h - 9, Graphics.LEFT | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.drawLine(x + 9, y, x + w - 9 - 1, y);
        g.setColor(255, 245, 205);
        g.drawLine(x + 9, y + 1, x + w - 9 - 1, y + 1);
        g.setColor(255, 220, 80);
        g.drawLine(x + 9, y + 2, x + w - 9 - 1, y + 2);
        g.setColor(165, 140, 50);
        g.drawLine(x + 9, y + 3, x + w - 9 - 1, y + 3);
        g.setColor(0, 0, 0);
        g.drawLine(x + 9, y + 4, x + w - 9 - 1, y + 4);
        g.setColor(0, 0, 0);
        g.drawLine(x + 9, y + h - 5, x + w - 9 - 1, y + h - 5);
        g.setColor(255, 245, 205);
        g.drawLine(x + 9, y + h - 4, x + w - 9 - 1, y + h - 4);
        g.setColor(255, 220, 80);
        g.drawLine(x + 9, y + h - 3, x + w - 9 - 1, y + h - 3);
        g.setColor(165, 140, 50);
        g.drawLine(x + 9, y + h - 2, x + w - 9 - 1, y + h - 2);
        g.setColor(0, 0, 0);
        g.drawLine(x + 9, y + h - 1, x + w - 9 - 1, y + h - 1);
        g.setColor(0, 0, 0);
        g.drawLine(x + 0, y + 9, x + 0, y + h - 9 - 1);
        g.setColor(255, 245, 205);
        g.drawLine(x + 1, y + 9, x + 1, y + h - 9 - 1);
        g.setColor(255, 220, 80);
        g.drawLine(x + 2, y + 9, x + 2, y + h - 9 - 1);
        g.setColor(165, 140, 50);
        g.drawLine(x + 3, y + 9, x + 3, y + h - 9 - 1);
        g.setColor(0, 0, 0);
        g.drawLine(x + 4, y + 9, x + 4, y + h - 9 - 1);
        g.setColor(0, 0, 0);
        g.drawLine(x + w - 5, y + 9, x + w - 5, y + h - 9 - 1);
        g.setColor(255, 245, 205);
        g.drawLine(x + w - 4, y + 9, x + w - 4, y + h - 9 - 1);
        g.setColor(255, 220, 80);
        g.drawLine(x + w - 3, y + 9, x + w - 3, y + h - 9 - 1);
        g.setColor(165, 140, 50);
        g.drawLine(x + w - 2, y + 9, x + w - 2, y + h - 9 - 1);
        g.setColor(0, 0, 0);
        g.drawLine(x + w - 1, y + 9, x + w - 1, y + h - 9 - 1);
    }

    /**
     * Maps digit keys to the shortcut numbers handed out by addItem and returns the first active
     * row with that number. FIRE returns the highlighted row if it is active. Returns null for a
     * null canvas, any other key, or no match. The selection is not changed.
     */
    public Renderable findItemByKey(Canvas canvas, int keyCode) {
        if (canvas == null) {
            return null;
        } else {
            int digit;
            switch (keyCode) {
            case Canvas.KEY_NUM0:
                digit = 0;
                break;
            case Canvas.KEY_NUM1:
                digit = 1;
                break;
            case Canvas.KEY_NUM2:
                digit = 2;
                break;
            case Canvas.KEY_NUM3:
                digit = 3;
                break;
            case Canvas.KEY_NUM4:
                digit = 4;
                break;
            case Canvas.KEY_NUM5:
                digit = 5;
                break;
            case Canvas.KEY_NUM6:
                digit = 6;
                break;
            case Canvas.KEY_NUM7:
                digit = 7;
                break;
            case Canvas.KEY_NUM8:
                digit = 8;
                break;
            case Canvas.KEY_NUM9:
                digit = 9;
                break;
            default:
                switch (canvas.getGameAction(keyCode)) {
                case Canvas.FIRE:
                    Renderable current;
                    // Same fallback as paint's highlight: while the selection is above
                    // firstEnabled, FIRE acts on firstEnabled.
                    if (this.selected < this.firstEnabled) {
                        current = (Renderable)this.items.elementAt(this.firstEnabled);
                    } else {
                        current = this.getSelectedItem();
                    }

                    if (current.isActive()) {
                        return current;
                    }

                    return null;
                default:
                    return null;
                }
            }

            Enumeration elements = this.items.elements();

            while(elements.hasMoreElements()) {
                Renderable item = (Renderable)elements.nextElement();
                if (item.isActive() && item.getNumber() == digit) {
                    return item;
                }
            }

            return null;
        }
    }

    public Renderable getSelectedItem() {
        return (Renderable)this.items.elementAt(this.selected);
    }

    /**
     * With active rows, a digit key moves the selection to the row holding that shortcut number;
     * without any, keys 2 and 8 scroll with wraparound. In mode 2 the same key is then passed to
     * findItemByKey to start a game with the chosen character.
     */
    public void onKey(Canvas canvas, int keyCode) {
        if (canvas != null) {
            if (this.enabledCount > 0) {
                int digit;
                switch (keyCode) {
                case Canvas.KEY_NUM0:
                    digit = 0;
                    break;
                case Canvas.KEY_NUM1:
                    digit = 1;
                    break;
                case Canvas.KEY_NUM2:
                    digit = 2;
                    break;
                case Canvas.KEY_NUM3:
                    digit = 3;
                    break;
                case Canvas.KEY_NUM4:
                    digit = 4;
                    break;
                case Canvas.KEY_NUM5:
                    digit = 5;
                    break;
                case Canvas.KEY_NUM6:
                    digit = 6;
                    break;
                case Canvas.KEY_NUM7:
                    digit = 7;
                    break;
                case Canvas.KEY_NUM8:
                    digit = 8;
                    break;
                case Canvas.KEY_NUM9:
                    digit = 9;
                    break;
                default:
                    // 99 is above enabledCount in any dialog with fewer than 99 active rows, so
                    // non-digit keys leave the selection alone.
                    digit = 99;
                }

                if (digit <= this.enabledCount) {
                    Enumeration elements = this.items.elements();
                    // selected counts rows until the match, so it ends on the matching row's
                    // index. Digit 0 always passes the check above and only matches a tenth active
                    // row; with no match the selection falls back to 0.
                    this.selected = 0;
                    boolean found = false;

                    while(elements.hasMoreElements()) {
                        Renderable item = (Renderable)elements.nextElement();
                        if (item.isActive() && item.getNumber() == digit) {
                            found = true;
                            break;
                        }

                        ++this.selected;
                    }

                    if (!found) {
                        this.selected = 0;
                    }
                }
            } else {
                switch (keyCode) {
                case Canvas.KEY_NUM2:
                    // Up: wraps to the last row once the selection moves above firstEnabled.
                    --this.selected;
                    if (this.selected < this.firstEnabled) {
                        this.selected = this.items.size() - 1;
                    }
                    break;
                case Canvas.KEY_NUM8:
                    // Down: a selection above firstEnabled first snaps to it, then advances,
                    // wrapping from the last row to 0.
                    if (this.selected < this.firstEnabled) {
                        this.selected = this.firstEnabled;
                    }

                    ++this.selected;
                    if (this.selected > this.items.size() - 1) {
                        this.selected = 0;
                    }
                }
            }

            switch (this.mode) {
            case 2:
                Renderable chosen = this.findItemByKey(canvas, keyCode);
                if (chosen != null) {
                    // Only character rows carry data, and their data is always a numeric string.
                    int choice = Integer.parseInt((String)chosen.getData());
                    MidletHolder.getTable().startNewGame(choice);
                }
            default:
            }
        }
    }

    /**
     * Modes 1, 3, 4 and 5 close on key 5 or FIRE; mode 2 closes only through onKey.
     */
    public void handleGameAction(Canvas canvas, int keyCode) {
        if (canvas != null) {
            int gameAction = canvas.getGameAction(keyCode);
            switch (gameAction) {
            // UP and DOWN follow the same wraparound rules as keys 2 and 8 in onKey; every other
            // game action leaves the selection as it is.
            case Canvas.UP:
                --this.selected;
                if (this.selected < this.firstEnabled) {
                    this.selected = this.items.size() - 1;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            default:
                break;
            case Canvas.DOWN:
                if (this.selected < this.firstEnabled) {
                    this.selected = this.firstEnabled;
                }

                ++this.selected;
                if (this.selected > this.items.size() - 1) {
                    this.selected = 0;
                }
            }

            switch (this.mode) {
            case 1:
            case 3:
            case 4:
            case 5:
                // Key 5 is tested by key code first, then FIRE by game action; either one pops
                // this dialog off the table's screen stack.
                switch (keyCode) {
                case Canvas.KEY_NUM5:
                    MidletHolder.getTable().popScreen();
                    return;
                default:
                    switch (gameAction) {
                    case Canvas.FIRE:
                        MidletHolder.getTable().popScreen();
                        return;
                    }
                }
            case 2:
            }

        }
    }

    public void setFooter(String text) {
        this.footerText = text;
    }

    /**
     * Call before the first paint. Each call with true adds another press-any-key row.
     */
    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
        if (this.anchored) {
            this.addItem(new MenuItem(Strings.getString(Strings.PRESS_ANY_KEY), false));
        }

    }

    static {
        // Paints the corner tile: a black outline, a gold fill, a two-pixel light bevel along the
        // top and left, and a two-pixel dark bevel along the bottom and right, matching the edge
        // bands of drawFrame.
        Graphics tileGraphics = cornerTile.getGraphics();
        tileGraphics.setColor(0, 0, 0);
        tileGraphics.drawRect(0, 0, 8, 8);
        tileGraphics.setColor(255, 220, 80);
        tileGraphics.fillRect(1, 1, 7, 7);
        tileGraphics.setColor(255, 245, 205);
        tileGraphics.drawLine(1, 1, 7, 1);
        tileGraphics.drawLine(1, 2, 6, 2);
        tileGraphics.drawLine(1, 1, 1, 7);
        tileGraphics.drawLine(2, 1, 2, 6);
        tileGraphics.setColor(165, 140, 50);
        tileGraphics.drawLine(2, 7, 7, 7);
        tileGraphics.drawLine(2, 6, 7, 6);
        tileGraphics.drawLine(7, 2, 7, 7);
        tileGraphics.drawLine(6, 3, 6, 7);
    }
}
