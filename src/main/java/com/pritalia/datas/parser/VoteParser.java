/*
 * Maps a vote response object to a Vote bean: code and message are required and throw
 * JSONException if absent, while the note defaults to 0 through optInt.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Vote;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteParser extends Parser<Vote>{

    private final SimpleDateFormat _dateformat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public Vote parse(final Object json) throws JSONException {
    	final JSONObject voteObj = (JSONObject) json;
    	final Vote vote = new Vote();
    	vote.setCode(voteObj.getInt("code"));
    	vote.setMessage(voteObj.getString("message"));
    	vote.setNote(voteObj.optInt("vote"));
        return vote;
    }
}
