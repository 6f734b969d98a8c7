package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This is a canvas which displays a progress meter.
 */
public class ProgressCanvas extends Canvas {

    private Timer timer;
    private TimerTask timerTask;
    private Font font;
    private GameMidlet midlet;

    private String message;

    private int bgRed;
    private int bgGreen;
    private int bgBlue;
    private int fgRed;
    private int fgGreen;
    private int fgBlue;
    private int textX;
    private int textY;
    private int canvasWidth;
    private int canvasHeight;

    // Progress bar fields
    private int barX;
    private int barY;
    private int barWidth;
    private int barHeight = 10;
    private int fillWidth = 0;
    private int step;
    private int maximum = 0;

    // Animation fields
    private int segmentWidth;
    private int scrollOffset;
    private int direction = 0;
    private int stepSize;
    private boolean indeterminate;

    private Command cancelCommand;

    public ProgressCanvas() {}

    /**
     * Creates a progress canvas whose cancel command is handled by the given
     * midlet.
     */
    public ProgressCanvas( GameMidlet midlet ) {
        this.midlet = midlet;
        font = GameMidlet.getFont();
        indeterminate = true;
        // layout reads font height, so font must be assigned before this call.
        layout( getWidth(), getHeight() );
        cancelCommand = new Command( Strings.getString( Strings.CANCEL ),
                                     Command.SCREEN, 1 );
        addCommand( cancelCommand );
        setCommandListener( this.midlet );
    }

    /**
     * Draws the progress meter on the given Graphics.
     */
    public void drawProgress( Graphics g ) {
        g.setColor( fgRed, fgGreen, fgBlue );

        // Draw the Text
        if( message != null ) {
            g.setFont( font );
            g.drawString( message, textX, textY,
                          Graphics.TOP | Graphics.HCENTER );
        }

        // Draw the bar
        g.drawRect( barX, barY, barWidth, barHeight );

        if( indeterminate ) {
            g.fillRect( barX + scrollOffset, barY, segmentWidth, barHeight );
        } else {
            g.fillRect( barX, barY, fillWidth, barHeight );
        }
    }

    /**
     * Paints this canvas.
     */
    public void paint( Graphics g ) {
        g.setColor( bgRed, bgGreen, bgBlue );
        // We fill the whole canvas.
        g.fillRect( 0, 0, getWidth(), getHeight() );
        drawProgress( g );
    }

    /**
     * Lays out the components of the progress meter.
     */
    public void layoutFromCanvas() {
        layout( getWidth(), getHeight() );
    }

    /**
     * Sets the background color.
     */
    public void setBackground( int r, int g, int b ) {
        bgRed = r;
        bgGreen = g;
        bgBlue = b;
    }

    /**
     * Sets the foreground color.
     */
    public void setForeground( int r, int g, int b ) {
        fgRed = r;
        fgGreen = g;
        fgBlue = b;
    }

    /**
     * Sets the current progress value.
     */
    public void setProgress( int progress ) {
        // Any progress value switches the meter from the sliding animation to a proportional fill.
        stopAnimation();
        indeterminate = false;
        // The guard avoids dividing by zero. Multiplying before dividing keeps integer precision:
        // barWidth 140, progress 3, maximum 10 gives 140*3/10 = 42.
        if( maximum > 0 )
            fillWidth = barWidth * progress / maximum;
        else
            fillWidth = 0;
        repaint();
    }

    /**
     * Sets the maximum progress value. If this value is 0, the progress meter
     * becomes an animation.
     */
    public void setMaximum( int maximum ) {
        // Zero selects the animation and any other value stops it. startAnimation cancels any
        // running timer first, so repeated calls never stack timers.
        if( maximum == 0 ) {
            startAnimation();
            scrollOffset = 0;
            indeterminate = true;
        } else {
            stopAnimation();
            indeterminate = false;
        }
        fillWidth = 0;
        step = 0;
        this.maximum = maximum;
        repaint();
    }

    /**
     * Lays out the components of the progress meter.
     */
    public void layout( int width, int height ) {
        canvasWidth = width;
        canvasHeight = height;
        // Text
        textX = canvasWidth / 2;
        textY = canvasHeight / 2 - font.getHeight();
        // Bar
        barWidth = canvasWidth * 70 / 100;
        barX = ( canvasWidth - barWidth ) / 2;
        barY = textY + font.getHeight() + 3;
        // Scrolling Animation
        segmentWidth = barWidth / 8;
        // When barWidth is under 24, stepSize is 0 and the segment stays still.
        stepSize = segmentWidth / 3;
    }

    /**
     * Sets the message. The message is displayed at the center of the canvas.
     */
    public void setMessage( String msg ) {
        message = msg;
        repaint();
    }

    /**
     * Starts moving the bar segment back and forth every 100 ms.
     */
    public void startAnimation() {
        stopAnimation();
        timer = new Timer();
        timerTask = new TimerTask() {
                public void run() {
                    if( direction == 0 ) {
                        scrollOffset += stepSize;
                        // On passing either end, the offset is clamped to that end and direction
                        // flips: 0 moves right, 1 moves left.
                        if( scrollOffset + segmentWidth > barWidth ) {
                            direction = 1;
                            scrollOffset = barWidth - segmentWidth;
                        }
                    } else {
                        scrollOffset -= stepSize;
                        if( scrollOffset < 0 ) {
                            direction = 0;
                            scrollOffset = 0;
                        }
                    }
                    // Only the bar area is repainted on each tick.
                    repaint( barX, barY, barWidth, barHeight );
                }
            };
        // The task runs at once, then every 100 ms on the Timer's own thread.
        timer.schedule( timerTask, 0L, 100L );
    }

    /**
     * Advances the progress value by one step. 
     */
    public void advance() {
        // step restarts at 0 whenever setMaximum is called.
        step++;
        setProgress( step );
    }

    /**
     * Stops the animation.
     */
    public void stopAnimation() {
        // Does nothing when no animation is running.
        if( timerTask != null ) {
            timerTask.cancel();
            timerTask = null;
        }
        if( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }
}
