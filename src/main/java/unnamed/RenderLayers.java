/*
 * Repaints the table by dirty regions rather than in full. Entities queued with addEntity are
 * painted on the next paint and then dropped from their layer. A removed entity leaves its area
 * behind as a region filled with table green before entities are painted, and overlapping
 * neighbours are re-queued to cover it. Painting goes into an off-screen buffer that is then
 * copied to the screen; after enableDirectDraw, the buffer is copied first and updates go straight
 * to the screen. savedState is only read and written back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RenderLayers {
	private Vector[] layers;

	/**
	 * Rectangulos a redibuajr
	 */
	private Vector dirtyRegions;

	private PokerTable stage;

	private boolean directDraw;

	private TipBalloon tooltip;

	// back buffer
	private Image buffer;

	private int savedState;

	public RenderLayers(DataInputStream in) throws IOException {
		savedState = in.readInt();
		init();
	}

	public RenderLayers(int savedState) {
		this.savedState = savedState;
		init();
	}

	private void init() {
		directDraw = false;
		stage = MidletHolder.getTable();
		// Entities are filed by getLayer(), which must lie in 0..4. Layer 0 paints first, and
		// later layers paint over it.
		layers = new Vector[5];
		for (int i = 0; i < 5; i++) {
			layers[i] = new Vector();
		}
		dirtyRegions = new Vector();
		buffer = Image.createImage(stage.getWidth(), stage.getHeight());
		Graphics ig = buffer.getGraphics();
		ig.setColor(0, 150, 0);
		ig.fillRect(0, 0, stage.getWidth(), stage.getHeight());
	}

	/**
	 * Registra una entidad para repintar.
	 */
	public synchronized void addEntity(MovingSprite entity) {
		if (entity == null) {
			return;
		}
		entity.setStopped(false);
		// There is no duplicate check, so an entity added twice is painted twice.
		layers[entity.getLayer()].addElement(entity);
	}

	/**
	 * Registra la remocion de una entidad. Tomara en cuenta que otras entidades
	 * se sobrepusieron a su zona despues de removida.
	 */
	public synchronized void removeEntity(MovingSprite entity) {
		detachEntity(entity, true);
	}

	/**
	 * Registra la remocion de una entidad. Dependiendo del parametro
	 * "resolveConflicts", se encargara de revisar si alguna otra entidad quedo
	 * conflictuada luego de la remocion o no. Esta ultima opcion no se debe
	 * usar a menos que estemos seguros de los resultados.
	 */
	public synchronized void detachEntity(MovingSprite entity,
			boolean resolveConflicts) {
		if (entity == null) {
			return;
		}
		MovingSprite overlapped = null;
		Vector removed = new Vector();
		// Matches are collected first and removed afterwards, so the layer is not changed while it
		// is enumerated; every occurrence is removed.
		for (Enumeration e = layers[entity.getLayer()].elements(); e
				.hasMoreElements();) {
			overlapped = (MovingSprite) e.nextElement();
			if (overlapped == entity) {
				removed.addElement(overlapped);
			}
		}
		for (Enumeration e = removed.elements(); e.hasMoreElements();) {
			overlapped = (MovingSprite) e.nextElement();
			layers[entity.getLayer()].removeElement(overlapped);
		}
		// In direct-draw mode, nothing is cleared or re-queued.
		if (!directDraw) {
			MovingSprite removedCopy = entity.copy();
			if (resolveConflicts) {
				// The dealer button, each seated pile with its hand and chips, and the community
				// cards are re-queued if they overlap the removed area.
				TileIcon button = stage.getRound().getButton();
				if (button != entity) {
					if (removedCopy.overlaps(button)) {
						addEntity(button);
					}
				}
				Pile pile;
				for (Enumeration e = stage.getSeatedPlayers().elements(); e
						.hasMoreElements();) {
					pile = (Pile) e.nextElement();
					resolveCollisions(entity, pile.getHand());
					resolveCollisions(entity, pile.getChips());
					if (pile != entity) {
						if (removedCopy.overlaps(pile)) {
							addEntity(pile);
						}
					}
				}
				resolveCollisions(entity, stage.getRound().getCommunityCards());
			}
			dirtyRegions.addElement(removedCopy);
		}
	}

	/**
	 * Leaves direct-draw mode and clears the whole buffer to table green. Seated piles and the
	 * round then re-add their entities, which are painted into the buffer.
	 */
	public synchronized void redraw() {
		directDraw = false;
		Graphics ig = buffer.getGraphics();
		ig.setColor(0, 150, 0);
		ig.fillRect(0, 0, stage.getWidth(), stage.getHeight());
		for (Enumeration e = stage.getSeatedPlayers().elements(); e
				.hasMoreElements();) {
			((Pile) e.nextElement()).addToTable();
		}
		stage.getRound().reset();
		paint(ig);
	}

	public synchronized void paint(Graphics g) {
		if (directDraw) {
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			paintDirtyRects(g);
			paintEntities(g);
		} else {
			Graphics ig = buffer.getGraphics();
			// Regions are cleared before entities are painted, so re-queued entities cover the
			// cleared patches.
			paintDirtyRects(ig);
			paintEntities(ig);
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void paintEntities(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (layers[i].size() > 0) {
				for (Enumeration e = layers[i].elements(); e.hasMoreElements();) {
					MovingSprite entity = (MovingSprite) e.nextElement();
					entity.paint(g);
					entity.setStopped(true);
				}
				layers[i].removeAllElements();
			}
		}
	}

	private void resolveCollisions(MovingSprite coords, Vector overlaps) {
		MovingSprite overlapped;
		MovingSprite removedCopy = coords.copy();
		for (Enumeration e = overlaps.elements(); e.hasMoreElements();) {
			overlapped = (MovingSprite) e.nextElement();
			// When the removed entity and an element are both Pickup, the rest of the list is
			// skipped, including later overlaps.
			if (coords instanceof Pickup && overlapped instanceof Pickup) {
				return;
			}
			if (overlapped != coords) {
				if (removedCopy.overlaps(overlapped)) {
					addEntity(overlapped);
				}
			}
		}
	}

	private void paintDirtyRects(Graphics g) {
		for (Enumeration e = dirtyRegions.elements(); e.hasMoreElements();) {
			MovingSprite region = (MovingSprite) e.nextElement();
			g.setColor(0, 150, 0);
			g.fillRect(region.getX(), region.getY(), region.getWidth(), region
					.getHeight());
		}
		dirtyRegions.removeAllElements();
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeInt(savedState);
	}

	// slots 0-2 run along the top edge from left to right, 3-5 along the
	// bottom edge from right to left
	public void placeActor(Pile pile) {
		// Slots are 16 pixels square: on a 176-pixel-wide table, seats 1 and 4 sit at x = 80, and
		// seats 2 and 3 at x = 160. Seats outside 0..5 go to (0, 0).
		int x = 0, y = 0;
		switch (pile.getSeat()) {
		case 0:
			x = 0;
			y = 0;
			break;
		case 1:
			x = stage.getWidth() / 2 - 8;
			y = 0;
			break;
		case 2:
			x = stage.getWidth() - 16;
			y = 0;
			break;
		case 3:
			x = stage.getWidth() - 16;
			y = stage.getHeight() - 16;
			break;
		case 4:
			x = stage.getWidth() / 2 - 8;
			y = stage.getHeight() - 16;
			break;
		case 5:
			x = 0;
			y = stage.getHeight() - 16;
			break;
		default:
		}
		pile.setPosition(x, y);
		addEntity(pile);
	}

	public void setTooltip(TipBalloon balloon) {
		// A null balloon only removes the current one.
		if (tooltip != null) {
			removeEntity(tooltip);
		}
		if (balloon != null) {
			tooltip = balloon;
			addEntity(tooltip);
		}
	}

	public synchronized void enableDirectDraw() {
		directDraw = true;
		// Pending updates are flushed into the buffer first, so later paints that copy the buffer
		// to the screen start from the current picture.
		paintDirtyRects(buffer.getGraphics());
		paintEntities(buffer.getGraphics());
	}
}
