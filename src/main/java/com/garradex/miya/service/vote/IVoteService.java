package com.garradex.miya.service.vote;

/** The room's vote: asks the server the current room's vote, which is posted as a ChairMessages.VoteInfo event. */
public interface IVoteService {
    void getVoteInfo();
}
