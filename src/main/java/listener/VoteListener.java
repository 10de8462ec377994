/*
 * Callbacks for classroom interactions. Most receive a parsed bean from com.bokecc.sskt.base.bean.
 * Stopping a vote and ending a brainstorm pass only an id string, and the room timer arrives as a
 * long array.
 */
package listener;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BrainStormData;
import com.bokecc.sskt.base.bean.ChoiceGroup;
import com.bokecc.sskt.base.bean.ChoiceSet;
import com.bokecc.sskt.base.bean.Counter;
import com.bokecc.sskt.base.bean.Flag;
import com.bokecc.sskt.base.bean.Label;
import com.bokecc.sskt.base.bean.Vote;

/**
 * Receives the room's roll calls, votes, ballots, brainstorms, timers and rewards.
 */
public interface VoteListener {

    void onStartRollcall(Counter counter);

    void onRollcallList(Flag flag);

    void onAnswerRollcall(String userId);

    void onRoomTimer(long[] times);

    void onStartVote(Vote vote);

    void onStopVote(String voteId);

    void onVoteResult(Label label);

    /**
     * Hammer, flower and cup all carry the same ChoiceGroup payload type.
     */
    void onHammer(ChoiceGroup group);

    void onFlower(ChoiceGroup group);

    void onCup(ChoiceGroup group);

    void onSendBallot(Ballot ballot);

    void onEndBallot(ChoiceSet choiceSet);

    void onSendBrainstorm(BrainStormData data);

    void onEndBrainstorm(String id);
}
