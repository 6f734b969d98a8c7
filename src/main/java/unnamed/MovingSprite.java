/*
 * A sprite with a position, size, speed and drawing layer that walks toward a target point and can
 * be saved to and loaded from a data stream. moveTo sets the target and clears idle, and then each
 * update call moves it one step and adds it to the board of the shared table. update keeps doing
 * this until setStopped(true) has been called and the sprite sits on its target; then it calls
 * onArrived once and marks itself idle.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class MovingSprite
{
	/**
	 * Must be set through setStopped before update treats the sprite as finished.
	 */
	public boolean stopped;
	public int x;
	public int y;
	public int targetX;
	public int targetY;
	public int stepX;
	public int stepY;
	public int speed;
	public int width;
	public int height;
	public PokerTable world;
	public int layer;
	/**
	 * Cleared by moveTo; set again once onArrived has run, or by snapToTarget, which skips
	 * onArrived.
	 */
	public boolean idle;
	/**
	 * When set, update removes the sprite from the board before it moves and adds it back.
	 */
	public boolean tracked;
	
	/**
	 * Reads fields in the order write() saves them: x, y, width, height, speed, layer. A reloaded
	 * sprite starts idle, at rest on its position.
	 */
	public MovingSprite(DataInputStream input) throws IOException
	{
		x = input.readInt();
		y = input.readInt();
		width = input.readInt();
		height = input.readInt();
		
		// Called after the position reads because init copies x and y into the target.
		init();
		
		setSpeed(input.readInt());
		layer = input.readInt();
	}
	
	public MovingSprite(int xx, int yy, int w, int h, int layer)
	{
		x = xx;
		y = yy;
		width = w;
		height = h;
		
		init();

		setSpeed(4);
		idle = true;
		this.layer = layer;
	}
	
	private void init()
	{
		world = MidletHolder.getTable();
		idle = true;
		stopped = false;
		targetX = x;
		targetY = y;
	}
	
	public void onArrived()
	{
		
	}

	// Scales the step on the shorter axis so movement follows a straight line
	private void computeSteps()
	{
		int diffX = Math.abs(x - targetX);
		int diffY = Math.abs(y - targetY);
		
		if(diffX > diffY)
		{
			// Example: from (0,0) to (40,20) at speed 4 gives stepY = 20 * 4 / 40 = 2, while stepX
			// keeps the speed that moveTo set. Equal distances leave both steps unchanged.
			stepY = diffY * speed / diffX;
			
			if(stepY == 0)
			{
				// Kept at least 1 so the shorter axis still reaches its target.
				stepY = 1;
			}
		}
		else if(diffY > diffX)
		{
			stepX = diffX * speed / diffY;
			
			if(stepX == 0)
			{
				stepX = 1;
			}
		}
	}
	
	public void paint(Graphics g)
	{
		
	}
	
	/**
	 * The copy keeps only position and size; its layer is 0, its speed is the default 4 and it has
	 * no pending target.
	 */
	public MovingSprite copy()
	{
		MovingSprite copy = new MovingSprite(getX(), getY(), getWidth(), getHeight(), 0);
		
		return copy;
	}
	
	public int getLayer()
	{
		return layer;
	}
	
	public boolean isFinished()
	{		
		if (stopped && targetX == x && targetY == y)
		{
			return true;
		}
		
		return false;
	}
	
	public void write(DataOutputStream output) throws IOException
	{
		// A moving sprite is saved at its destination, and its own x and y jump there as well.
		if(!idle)
		{
			x = targetX;
			y = targetY;
		}
		
		output.writeInt(x);
		output.writeInt(y);
		output.writeInt(width);
		output.writeInt(height);
		output.writeInt(speed);
		output.writeInt(layer);
	}
	
	public void moveTo(int xx, int yy)
	{
		targetX = xx;
		targetY = yy;
		// Both steps start at the full speed; update then scales down the one on the shorter axis.
		stepX = speed;
		stepY = speed;
		idle = false;
	}
	
	public void setStopped(boolean s)
	{
		stopped = s;
	}
	
	public void setSpeed(int s)
	{
		speed = s;
	}
	
	public void setPosition(int xx, int yy)
	{
		x = xx;
		y = yy;
		targetX = x;
		targetY = y;
	}
	
	public void setLayer(int layer)
	{
		this.layer = layer;
	}
	
	public void update()
	{
		if (! isFinished())
		{
			if(tracked)
			{
				world.getBoard().removeEntity(this);	
			}
			
			computeSteps();
			// When less than one step remains, the sprite lands exactly on the target instead of
			// passing it.
			if (Math.abs(x - targetX) < stepX)
			{
				x = targetX;
			}
			else if (x < targetX)
			{
				x += stepX;
			}
			else if (x > targetX)
			{
				x -= stepX;
			}
			
			if (Math.abs(y - targetY) < stepY)
			{
				y = targetY;
			}
			else if (y < targetY)
			{
				y += stepY;
			}
			else if (y > targetY)
			{
				y -= stepY;
			}
			
			// Runs on every moving update, whether or not the sprite is tracked.
			world.getBoard().addEntity(this);
		}
		else
		{
			if (! idle)
			{
				onArrived();
				idle = true;
			}
		}
	}
	
	public int getHeight()
	{
		return height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean overlaps(MovingSprite sprite)
	{
		return overlapsRect(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
	}
	
	// Tests the corners of each rectangle against the other one, then a cross
	public boolean overlapsRect(int rx, int ry, int rw, int rh)
	{
		if (containsPoint(x, y, rx, ry, rw, rh))
		{
			return true;
		}
		if (containsPoint(x + width, y, rx, ry, rw, rh))
		{
			return true;
		}
		if (containsPoint(x, y + height, rx, ry, rw, rh))
		{
			return true;
		}
		if (containsPoint(x + width, y + height, rx, ry, rw, rh))
		{
			return true;
		}
		
		if (containsPoint(rx, ry, x, y, width, height))
		{
			return true;
		}
		if (containsPoint(rx + rw, ry, x, y, width, height))
		{
			return true;
		}
		if (containsPoint(rx, ry + rh, x, y, width, height))
		{
			return true;
		}
		if (containsPoint(rx + rw, ry + rh, x, y, width, height))
		{
			return true;
		}
		
		// Crossing rectangles have no corner inside each other: one lies within the other's width
		// and the other within its height
		if ((x >= rx && x + width <= rx + rw && ry >= y && ry + rh <= y + height)
				|| (rx >= x && rx + rw <= x + width && y >= ry && y + height <= ry + rh))
		{
			return true;
		}
		
		return false;
	}
	
	private boolean containsPoint(int px, int py, int rx, int ry, int rw, int rh)
	{
		// The edges are inclusive, so rectangles that only touch count as overlapping. For
		// example, (0,0,10,10) and (10,0,5,5) overlap at x = 10.
		if (px >= rx && px <= rx + rw)
		{
			if (py >= ry && py <= ry + rh)
			{
				return true;
			}
		}
		
		return false;
	}

	public void snapToTarget()
	{
		x = targetX;
		y = targetY;
		
		idle = true;
	}

	public void setHeight(int height)
    {
	    this.height = height;
    }

	public void setWidth(int width)
    {
	    this.width = width;
    }
}
