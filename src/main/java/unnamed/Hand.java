/*
 * Holds a player's cards and rates their poker strength against the current round's community
 * cards, reached through MidletHolder.getTable(). computeEvaluation picks the rating by round
 * phase: classify scores a two-card starting hand, while evaluate sorts a copy joined with the
 * community cards and runs the checks strongest first. Those checks all write into one shared
 * Evaluation, setting type, score and priority only when they find their pattern. compareWith
 * ranks two hands card by card instead, writeTo and the stream constructor save and restore the
 * cards in the same order, and setVisible and releaseCards put the cards on or take them off the
 * table's board.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Hand extends ItemQueue {
    /**
     * Result of the last computeEvaluation call; getEvaluation returns null until that has run
     * once.
     */
    private Evaluation evaluation;

    /**
     * Reads an int count followed by that many cards, the layout writeTo produces, so the two must
     * change together.
     */
    public Hand(DataInputStream in) throws IOException {
        int cardCount = in.readInt();
        for (int i = 0; i < cardCount; i++) {
            append(new Card(in));
        }
    }

    public Hand() {
    }

    // compare this hand plus the community cards with another hand plus the community cards
    public int compareWith(Object obj) {
        // clone the current hand
        Hand hand = new Hand();
        hand.appendAll(this);
        // we combine all the community cards to decide
        hand.appendAll(MidletHolder.getTable().getRound().getCommunityCards());
        // sort it
        GameUtils.sortOrderable(hand);
        // now clone the other hand
        Hand cpuHand = new Hand();
        cpuHand.appendAll((Hand) obj);
        // combine all the community cards to decide
        cpuHand.appendAll(MidletHolder.getTable().getRound().getCommunityCards());
        // sort it
        GameUtils.sortOrderable(cpuHand);
        // Walks both sorted copies from the last position down, and the first position whose ranks
        // differ decides: 1 when this hand's card is lower, -1 when higher, 0 when every position
        // ties. Only ranks are compared, not the evaluated hand type.
        for (int i = hand.size() - 1; i >= 0; i--) {
            Card card1 = (Card) hand.elementAt(i);
            Card card2 = (Card) cpuHand.elementAt(i);
            if (card1.getRank() < card2.getRank()) {
                return (1);
            } else if (card1.getRank() > card2.getRank()) {
                return (-1);
            }
        }
        return (0);
    }

    /**
     * Groups the cards by suit 0 to 3, keeps the biggest group, and marks a flush in eval when
     * that group holds five or more cards. The group is returned even when smaller than five, and
     * is null only when cards is empty, since no count then beats zero.
     */
    private static Hand longestGroup(Hand cards, Evaluation eval) {
        Card sameCard = null;
        int sameCount = 0;
        int maxCount = 0;
        int maxRank = 0;
        Hand maxHand= null;
        Hand hand = new Hand();
        for (int i = 0; i <= 3; i++) {
            for (int j = 0; j < cards.size(); j++) {
                Card card = (Card) cards.elementAt(j);
                if (card.getSuit() == i) {
                    sameCount++;
                    sameCard = card;
                    hand.append(card);
                }
            }
            // Strictly greater, so on a tie the lower suit number keeps its group; sameCard is the
            // group's last card, so maxRank is its rank, the highest one when cards is sorted
            // ascending.
            if(sameCount > maxCount){
                maxCount = sameCount;
                maxRank =sameCard.getRank();
                maxHand = hand;
            }
            sameCount = 0;
            hand = new Hand();
        }
        // now we only care about flush
        if(maxCount >=5){
            eval.setType(6);
            StringBuffer scoreString = new StringBuffer();
            scoreString.append(maxRank);
            // The score is the top rank followed by the next four ranks from the end of the group,
            // each padded to two characters: suited 14, 13, 12, 11, 10 give 1413121110, which
            // still fits in an int.
            for(int i = maxHand.size() -2,j=0; i >=0 && j< 4; i--,j++){         
                Card card = (Card) maxHand.elementAt(i);               
                scoreString.append(GameUtils.padLeft(card.getRank()+"",2));
            }
            eval.setScore(Integer.parseInt(scoreString.toString()));
            eval.setPriority(4);
        }
        return maxHand;
    }

    /**
     * Finds the largest triple, then looks for a pair of any other rank; with both it makes type
     * 7, and otherwise eval is left holding the triple as type 4.
     */
    private static void checkFullHouse(Hand hand, Evaluation eval) {
        // check for a triple
        checkRepeats(3, hand, eval);
        if (eval.getType() == 4) {
            int rank = eval.getScore();
            // now we downgrade it to a pair to check if it's a full house
            checkRepeatsExcluding(2, hand, eval, rank);
            if (eval.getType() == 2) {
                // it could be a full house now
               eval.setType(7); 
               // convert to huge integer
                StringBuffer scoreString = new StringBuffer();
                // The triple's rank comes first and the pair's rank, padded to two characters,
                // follows it: three 10s and two 12s score 1012.
                scoreString.append(rank);
                scoreString.append(GameUtils.padLeft(eval.getScore()+"",2));
               eval.setScore(Integer.parseInt(scoreString.toString()));
               eval.setPriority(4);
            }
        }
    }
    /**
     * Sorts the given hand in place, then tries each hand type from strongest (9) down to high
     * card (1) and returns at the first match. All checks share eval and write only on a hit, so a
     * later check can find values left by an earlier one, such as type 6 set by the flush test
     * inside checkStraightFlush.
     */
    private static Evaluation evaluate(Hand hand){
        GameUtils.sortOrderable(hand);
        Evaluation eval = new Evaluation(0, 0, 0);
        // check if a straight flush
        checkStraightFlush(hand,eval);
        if(eval.getType()==9) return eval;
        // check ifa quad
        checkRepeats(4, hand, eval);
        if(eval.getType()==8) return eval;
        // check if a full house or triples
        checkFullHouse(hand, eval);
        if(eval.getType()==7) return eval;
        // check if a flush
        longestGroup(hand,eval);
        if(eval.getType()==6) return eval;
        // now a straight
        checkSequence(hand,eval);
        if(eval.getType()==5) return eval;
        // check for a triple
        checkRepeats(3, hand, eval);
        if (eval.getType()==4) return eval;
        // check for two pairs
        checkPairs(hand, eval);
        if (eval.getType() == 3) return eval;

        // check for a pair
        checkRepeats(2, hand, eval);
        if (eval.getType() == 2) return eval;
        // default to high card
        eval.setType(1);
        eval.setScore(hand.getLastCard().getRank());
        return eval;
    }
    // check for a starting hand, a two cards, and see what it is
    private static int classify(Hand hand) {
        // Sorts this hand in place, because hasPairInRange needs equal ranks to sit next to
        // each other. Tests run in order and the first match decides the result: 4 is strongest,
        // and anything not listed gets 0.
        GameUtils.sortOrderable(hand);

        //JJ-AA
        if (hasPairInRange(hand, 11, 14)) {
            return (4);
        }

        //AT-AK suited
        if (hasPatternMatch(hand, 14, 10,
                13, true)) {
            return (4);
        }
        //KT-KQ suited
        if (hasPatternMatch(hand, 13, 10,
                12, true)) {
            return (4);
        }
        //AT-AK off suit
        if (hasPatternMatch(hand, 14, 10,
                13, false)) {
            return (4);
        }
        //KJ-KQ off
        if (hasPatternMatch(hand, 13, 11,
                12, false)) {
            return (4);
        }
        //55-TT
        if (hasPairInRange(hand, 5, 10)) {
            return (3);
        }
        //QT-QJ suit

        if (hasPatternMatch(hand, 12, 10,
                11, true)) {
            return (3);
        }

        //J9-JT suit
        if (hasPatternMatch(hand, 11, 9,
                10, true)) {
            return (3);
        }

        //T9 suit
        if (hasPatternMatch(hand, 10, 9, 9,
                true)) {
            return (3);
        }
        //a6-a9 suit
        if (hasPatternMatch(hand, 14, 6, 9,
                true)) {
            return (3);
        }
        //k9
        if (hasPatternMatch(hand, 13, 9, 9,
                true)) {
            return (3);
        }
        //q8-q9
        if (hasPatternMatch(hand, 12, 8, 9,
                true)) {
            return (3);
        }
        //j8
        if (hasPatternMatch(hand, 11, 8, 8,
                true)) {
            return (3);
        }
        //t8
        if (hasPatternMatch(hand, 10, 8, 8,
                true)) {
            return (3);
        }
        //98
        if (hasPatternMatch(hand, 9, 8, 8,
                true)) {
            return (3);
        }

        //kt off
        if (hasPatternMatch(hand, 13, 10, 10,
                false)) {
            return (2);
        }
        //qt-qj off
        if (hasPatternMatch(hand, 12, 10,
                11, false)) {
            return (2);
        }
        //jt off
        if (hasPatternMatch(hand, 11, 10, 10,
                false)) {
            return (2);
        }
        //22-33
        if (hasPairInRange(hand, 2, 3)) {
            return (2);
        }
        //a2-a5 suit
        if (hasPatternMatch(hand, 14, 2, 5,
                true)) {
            return (2);
        }
        //K2-K8 suit
        if (hasPatternMatch(hand, 13, 2, 8,
                true)) {
            return (2);
        }
        //J7
        if (hasPatternMatch(hand, 11, 7, 7,
                true)) {
            return (2);
        }
        //t7
        if (hasPatternMatch(hand, 10, 7, 7,
                true)) {
            return (2);
        }
        //96-97
        if (hasPatternMatch(hand, 9, 6, 7,
                true)) {
            return (2);
        }
        //86-87
        if (hasPatternMatch(hand, 8, 6, 7,
                true)) {
            return (2);
        }
        //75-76
        if (hasPatternMatch(hand, 7, 5, 6,
                true)) {
            return (2);
        }
        //65
        if (hasPatternMatch(hand, 6, 5, 5,
                true)) {
            return (2);
        }
        //54
        if (hasPatternMatch(hand, 5, 4, 4,
                true)) {
            return (2);
        }

        // Anything else, such as an off-suit 7 and 2, gets 0.
        return (0);
    }

    /**
     * Finds the longest run of consecutive ranks and, if it reaches five, records a straight whose
     * score is the run's top rank. It relies on ranks ascending with the ace as 14 at the end, and
     * it needs at least one card because the last element is read first. Example: 4, 5, 6, 7, 8,
     * 8, 12 yields a run of five ending at 8, so type 5 and score 8.
     */
    private static void checkSequence(Hand hand, Evaluation eval) {
        int lastRank = -1;
        int rank = 0;
        int sequence = 0;
        int qualifier = 1;
        Card lastCard = (Card) hand.elementAt(hand.size() - 1);
        boolean aceObtained = false;
        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.elementAt(i);
            // A repeated rank neither extends nor breaks the run.
            if (card.getRank() == lastRank) {
            } else if (card.getRank() == (lastRank + 1)) {
                sequence++;
            } else {
                // When the first card is a 2 and the last an ace, the ace counts once as the card
                // below 2: A, 2, 3, 4, 5 gives a run of five with top rank 5.
                if ((card.getRank() == 2) &&
                        (lastCard.getRank() == 14) &&
                        !aceObtained) {
                    // handling a special case where you can have an A, 2, 3, 4, 5
                    aceObtained = true;
                    sequence++;
                } else {
                    // A finished run replaces the best one when it is at least as long, so among
                    // equal runs the later, higher one wins.
                    if (sequence + 1 >= qualifier) {
                        rank = lastRank;
                        qualifier = sequence + 1;
                        sequence = 0;
                    }
                }
            }
            lastRank = card.getRank();
        }
        // The run still open at the end is scored here, since inside the loop only a break
        // triggers the check.
        if (sequence + 1 >= qualifier) {
            rank = lastRank;
            qualifier = sequence + 1;
            sequence = 0;
        }
        if (qualifier >= 5) {
            eval.setType(5);
            eval.setScore(rank);
            eval.setPriority(4);
        }
    }
    /**
     * Runs checkSequence only on the largest suit group, so type 9 needs five suited cards in
     * sequence; otherwise eval keeps whatever longestGroup set, which is type 6 for a plain flush.
     */
    private static void checkStraightFlush(Hand hand, Evaluation eval) {
        Hand maxHand = longestGroup(hand,eval);
        if(maxHand!=null){
            // not yet! we need to check if this hand has straight, if yes we increase the type
            // to st flush
            checkSequence(maxHand, eval);
            if(eval.getType()==5){
                eval.setType(9);
                eval.setPriority(4);
            }
        }
    }

    /**
     * Counts adjacent equal ranks in the sorted hand and records the rank of each repeat; two or
     * more repeats make two pair. With three pairs, the last two entries are the two highest, and
     * a triple adds two entries of one rank.
     */
    private static void checkPairs(Hand hand, Evaluation eval) {
        int lastRank = -1;
        int qualifier = 0;
        int pairs = 0;
        Vector rankVector = new Vector();

        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.elementAt(i);
            if (card.getRank() == lastRank) {
                pairs++;
                rankVector.addElement(new Integer(card.getRank()));
            }
            lastRank = card.getRank();
        }
        if (pairs >= 2) {
            eval.setType(3);
            int lowRank = ((Integer) rankVector.elementAt(rankVector.size() - 2)).intValue();
            qualifier = ((Integer) rankVector.elementAt(rankVector.size() - 1)).intValue();
            // XOR swap, so lowRank ends up holding the higher of the two ranks and qualifier the
            // lower; equal ranks are left as they are.
            if (lowRank < qualifier) {
                qualifier = lowRank ^ qualifier;
                lowRank = qualifier ^ lowRank;
                qualifier = lowRank ^ qualifier;
            }
            // The score is the higher pair followed by the lower one padded to two characters:
            // pairs of 13 and 10 score 1310.
            StringBuffer scoreString = new StringBuffer();
            scoreString.append(lowRank);
            scoreString.append(GameUtils.padLeft(qualifier+"",2));
            eval.setScore(Integer.parseInt(scoreString.toString()));

            // The higher pair decides priority: 10 to 14 gives 4, anything lower gives 3.
            if (inRange(lowRank, 10, 14)) {
                eval.setPriority(4);
            } else {
                eval.setPriority(3);
            }
        }
    }

    private static void checkRepeats(int repeats, Hand hand, Evaluation eval) {
        checkRepeatsExcluding(repeats, hand, eval, -1);
    }
    /**
     * Finds the longest group of equal adjacent ranks in the sorted hand, with the later group
     * winning ties, and records it when its size reaches repeats: type 2, 4 or 8 for repeats 2, 3
     * or 4, with the group's rank as score. A larger group also passes, so three 9s satisfy
     * repeats 2. Example: 3, 3, 9, 9, 9, 12 finds the three 9s.
     */
    private static void checkRepeatsExcluding(int repeats, Hand hand, Evaluation eval, int excluding) {
        int lastRank = -1;
        int repeatCount = 0;
        int qualifier = 0;
        int rank = 0;
        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.elementAt(i);
            if (excluding != -1) {
                // Cards of the excluded rank never extend a group, which lets checkFullHouse look
                // for a pair beside its triple.
                if (card.getRank() == lastRank && card.getRank() != excluding) {
                    if (repeatCount == 0) {
                        repeatCount = 2;
                    } else {
                        repeatCount++;
                    }
                } else {
                    if (repeatCount >= qualifier) {
                        rank = lastRank;
                        qualifier = repeatCount;
                    }
                    repeatCount = 0;
                }
            } else if (card.getRank() == lastRank) {
                if (repeatCount == 0) {
                    repeatCount = 2;
                } else {
                    repeatCount++;
                }
            } else {
                if (repeatCount >= qualifier) {
                    rank = lastRank;
                    qualifier = repeatCount;
                }
                repeatCount = 0;
            }
            lastRank = card.getRank();
        }
        // Closes the group still open after the last card.
        if (repeatCount >= qualifier) {
            rank = lastRank;
            qualifier = repeatCount;
            repeatCount = 0;
        }
        if (qualifier >= repeats) {
            eval.setScore(rank);
            switch (repeats) {
                case 2:
                    eval.setType(2);
                    // Pair priority is 3 for ranks 9 to 14 and 2 for ranks 2 to 8.
                    if (inRange(rank, 9, 14)) {
                        eval.setPriority(3);
                    }
                    if (inRange(rank, 2, 8)) {
                        eval.setPriority(2);
                    }
                    break;
                case 3:
                    eval.setType(4);
                    eval.setPriority(4);
                    break;
                case 4:
                    eval.setType(8);
                    eval.setPriority(4);
                    break;
            }
        }
    }

    public Card getCard(int i) {
        return (Card) elementAt(i);
    }

    public Card getLastCard() {
        return (Card) lastElement();
    }

    public Evaluation getEvaluation(){
        return evaluation;
    }
    // recalculate hand
    public Evaluation computeEvaluation() {
        // Fewer than two cards gives an all-zero evaluation whatever the phase.
        if (size() < 2) {
            evaluation = new Evaluation(0, 0, 0);
        } else {
            switch(MidletHolder.getTable().getRound().getPhase()){
                case 0:
                     // classify sorts this hand in place, so the card order changes as a side
                     // effect.
                     int priority = classify(this);
                     evaluation = new Evaluation(0, 0, priority);
                    break;
                case 3:
                case 4:
                case 5:
                     // The copy keeps this hand's own cards untouched; evaluate sorts it, so
                     // putting the community cards first does not change the result.
                     Hand cards = new Hand();
                     // we clone the current hand
                     cards.appendAll(this);
                     // prepend the community cards
                     cards.prependAll(MidletHolder.getTable().getRound().getCommunityCards());
                     //now evaluate
                     evaluation = evaluate(cards);
                    break;
                // Every phase not listed, such as 1 or 2, also gets an all-zero evaluation.
                default:
                     evaluation = new Evaluation(0, 0, 0);
                    
            }
        }
        return (evaluation);
    }

    /**
     * True when the hand holds a card of rank1 and any card ranked start to end inclusive; when
     * isSuited is set, that card must share the suit of the first rank1 card found.
     */
    private static boolean hasPatternMatch(ItemQueue queue, int rank1, int start, int end, boolean isSuited) {
        Card single = null;
        for (int i = 0; i < queue.size(); i++) {
            Card card = (Card) queue.elementAt(i);
            if (card.getRank() == rank1) {
                single = card;
                break;
            }
        }

        if (single == null) {
            return (false);
        }

        for (int i = 0; i < queue.size(); i++) {
            Card card = (Card) queue.elementAt(i);
            for (int j = start; j <= end; j++) {
                if (card.getRank() == j) {
                    if (!isSuited) {
                        return (true);
                    }
                    if (single.getSuit() == card.getSuit()) {
                        return (true);
                    }
                }
            }
        }
        return (false);
    }

    /**
     * Tries each rank from start to end inclusive; hasAdjacentPair needs equal ranks side by side,
     * which classify ensures by sorting first.
     */
    private static boolean hasPairInRange(ItemQueue queue, int start, int end) {
        for (int i = start; i <= end; i++) {
            if (hasAdjacentPair(queue, i)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(int rank, int start, int end) {
        if ((rank < start) || (rank > end)) {
            return (false);
        }
        return (true);
    }

    /**
     * Looks only at the first card of the given rank and reports whether the next card has the
     * same rank, so it finds pairs only in a sorted hand.
     */
    private static boolean hasAdjacentPair(ItemQueue queue, int rank) {
        for (int i = 0; i < queue.size(); i++) {
            Card card = (Card) queue.elementAt(i);
            if (card.getRank() == rank) {
                if (i + 1 < queue.size()) {
                    Card nextCard = (Card) queue.elementAt(i + 1);
                    if (nextCard.getRank() == rank) {
                        return (true);
                    }
                    return (false);
                } else {
                    return (false);
                }
            }
        }
        return (false);
    }

    // hand this hand over to the current round
    public void submit(){
        MidletHolder.getTable().getRound().addHand(this);
    }

    /**
     * Writes the card count and then each card, the layout the stream constructor reads back.
     */
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            Card card = (Card) elementAt(i);
            card.write(out);
        }
    }

    /**
     * Shown, the cards go on the board; hidden, they come off it.
     */
    public void setVisible(boolean visible) {
        // Showing goes through releaseCards(false), which adds every card to the board.
        if (visible) {
            releaseCards(false);
            return;
        }
        for (int i = 0; i < size(); i++) {
            MidletHolder.getTable().getBoard().removeEntity(getCard(i));
        }
    }

    public void releaseCards(boolean showDown) {
        // Cards are added to the board only when showDown is false; with true the call does
        // nothing.
        if(!showDown){
            for (int i = 0; i < size(); i++) {
                Card card = (Card) elementAt(i);
                MidletHolder.getTable().getBoard().addEntity(card);
            }
        }
    }
}
