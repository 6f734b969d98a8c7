package unnamed;

/**
 * Callback that receives a PokerTable.
 */
public interface ResponseHandler {
    /**
     * Implementations receive the table exactly as the caller passes it.
     */
    void handle( PokerTable table );
}
