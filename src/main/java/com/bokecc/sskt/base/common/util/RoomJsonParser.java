/*
 * Each public method takes the raw text of one socket event, builds a new org.json object from it
 * and copies fields into a new bean, string, array or list. Nothing is kept between calls, so the
 * methods can be called in any order. Fields read with get are required, and a missing or mistyped
 * one throws JSONException to the caller. Fields read with opt fall back to 0, false, an empty
 * string or the stated default. Every list field goes through toStrings, which turns a missing
 * array into an empty list.
 */
package com.bokecc.sskt.base.common.util;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BrainStormData;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.ChoiceGroup;
import com.bokecc.sskt.base.bean.ChoiceSet;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.Counter;
import com.bokecc.sskt.base.bean.Flag;
import com.bokecc.sskt.base.bean.Label;
import com.bokecc.sskt.base.bean.Slot;
import com.bokecc.sskt.base.bean.Vote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns the JSON text of the room's socket events into the room beans.
 */
public class RoomJsonParser {

    /** user_count: {"classnum": n, "audiencenum": n} */
    public static Count parseCount(String event) throws JSONException {
        // Malformed text, or a missing classnum or audiencenum, throws; neither count has a zero
        // default.
        JSONObject json = new JSONObject(event);
        Count count = new Count();
        count.setClassCount(json.getInt("classnum"));
        count.setAudienceCount(json.getInt("audiencenum"));
        return count;
    }

    /** start_rollcall: {"duration": seconds, "rollcallId": "...", "publisherId": "..."} */
    public static Counter parseRollcall(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        // Only duration is required; a missing rollcallId or publisherId becomes an empty string,
        // so {"duration":30} gives a Counter of 30 with two empty ids.
        return new Counter(json.getInt("duration"), json.optString("rollcallId"), json.optString("publisherId"));
    }

    /** rollcall_list: {"rollcall": bool, "userIds": ["...", ...]} */
    public static Flag parseRollcallList(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        // rollcall must be present and boolean, while a missing userIds array gives an empty list
        // rather than null.
        return new Flag(json.getBoolean("rollcall"), toStrings(json.optJSONArray("userIds")));
    }

    /** answer_rollcall: {"userid": "..."} */
    public static String parseRollcallAnswer(String event) throws JSONException {
        return new JSONObject(event).getString("userid");
    }

    /** room_timer: {"start_time": ms, "duration": ms}, returned as {start, duration} */
    public static long[] parseRoomTimer(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        // The array order is fixed: index 0 is start_time and index 1 is duration, so
        // {"start_time":1000,"duration":60000} gives {1000, 60000}; both keys are required.
        return new long[]{json.getLong("start_time"), json.getLong("duration")};
    }

    /** start_vote: {"title", "description", "type", "state"} */
    public static Vote parseVote(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        Vote vote = new Vote();
        // Only title is required; an absent type falls back to Vote.SINGLE and an absent state
        // falls back to 0.
        vote.setTitle(json.getString("title"));
        vote.setDescription(json.optString("description"));
        vote.setType(json.optInt("type", Vote.SINGLE));
        vote.setState(json.optInt("state"));
        return vote;
    }

    /** stop_vote: {"voteId": "..."} */
    public static String parseStopVote(String event) throws JSONException {
        return new JSONObject(event).getString("voteId");
    }

    /** vote_result: {"name", "value", "hint", "description"} */
    public static Label parseVoteResult(String event) throws JSONException {
        JSONObject json = new JSONObject(event);
        Label label = new Label();
        // name is required; value, hint and description become empty strings when absent.
        label.setName(json.getString("name"));
        label.setValue(json.optString("value"));
        label.setHint(json.optString("hint"));
        label.setDescription(json.optString("description"));
        return label;
    }

    /** switch_settings: {"settings": {"allow_chat": true, ...}}; the names of the changed settings */
    public static ArrayList<String> parseChangedKeys(String event) throws JSONException {
        // Only the names under settings are collected, not their values, so
        // {"settings":{"allow_chat":false}} gives ["allow_chat"]; an empty settings object gives
        // an empty list and a missing one throws.
        JSONObject settings = new JSONObject(event).getJSONObject("settings");
        ArrayList<String> keys = new ArrayList<>();
        Iterator<String> it = settings.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys;
    }

    /** switch_settings: the values of "settings" written into a room bean */
    public static CCInteractBean parseInteractBean(String event) throws JSONException {
        // Every setting is optional, so a key the event leaves out sets its bean field to 0, false
        // or an empty string; the bean alone cannot tell an absent setting from one that is off.
        JSONObject settings = new JSONObject(event).getJSONObject("settings");
        CCInteractBean bean = new CCInteractBean();
        bean.setMediaMode(settings.optInt("video_mode"));
        bean.setAollowChat(settings.optBoolean("allow_chat"));
        bean.setAllAllowAudio(settings.optBoolean("allow_audio"));
        bean.setTalkerOpenAudio(settings.optInt("talker_audio"));
        bean.setFollowId(settings.optString("is_follow"));
        bean.setLianmaiMode(settings.optInt("classtype"));
        return bean;
    }

    /** router: {"handler": "..."} */
    public static String parseHandler(String event) throws JSONException {
        return new JSONObject(event).getString("handler");
    }

    /** information: {"data": {"index": n, "label": "..."}} */
    public static Slot parseInformation(String event) throws JSONException {
        // index is required and label is optional; a missing data object throws.
        JSONObject data = new JSONObject(event).getJSONObject("data");
        Slot slot = new Slot();
        slot.setIndex(data.getInt("index"));
        slot.setLabel(data.optString("label"));
        return slot;
    }

    /** hammer, flower, cup: {"data": {"title", "level", "items": [{"row", "column", "text"}]}} */
    public static ChoiceGroup parseReward(String event) throws JSONException {
        JSONObject data = new JSONObject(event).getJSONObject("data");
        ChoiceGroup group = new ChoiceGroup();
        group.setTitle(data.optString("title"));
        group.setLevel(data.optInt("level"));
        List<ChoiceGroup.GroupItem> items = new ArrayList<>();
        // items may be absent, which leaves an empty item list, but an entry that is not an object
        // makes getJSONObject throw and the whole parse fails.
        JSONArray array = data.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.getJSONObject(i);
                ChoiceGroup.GroupItem item = new ChoiceGroup.GroupItem();
                item.setRow(itemJson.optInt("row"));
                item.setColumn(itemJson.optInt("column"));
                item.setText(itemJson.optString("text"));
                items.add(item);
            }
        }
        group.setItems(items);
        // The group is marked enabled on every parse, whatever the event holds.
        group.setEnabled(true);
        return group;
    }

    /** send_vote: {"data": {"title", "maxChoices", "hint", "note", "tag", "options": ["...", ...]}} */
    public static Ballot parseBallot(String event) throws JSONException {
        JSONObject data = new JSONObject(event).getJSONObject("data");
        Ballot ballot = new Ballot();
        ballot.setTitle(data.optString("title"));
        // maxChoices defaults to 1 rather than 0 when the event leaves it out.
        ballot.setMaxChoices(data.optInt("maxChoices", 1));
        ballot.setHint(data.optString("hint"));
        ballot.setNote(data.optString("note"));
        ballot.setTag(data.optString("tag"));
        List<Ballot.BallotOption> options = new ArrayList<>();
        // Each option string becomes one BallotOption in the same order, so ["A","B"] gives two
        // options with texts A and B; a missing options array gives none.
        for (String text : toStrings(data.optJSONArray("options"))) {
            Ballot.BallotOption option = new Ballot.BallotOption();
            option.setText(text);
            options.add(option);
        }
        ballot.setOptions(options);
        return ballot;
    }

    /** end_vote: {"data": {"title", "maxChoices", "choices": ["...", ...]}} */
    public static ChoiceSet parseBallotResult(String event) throws JSONException {
        JSONObject data = new JSONObject(event).getJSONObject("data");
        ChoiceSet set = new ChoiceSet();
        set.setTitle(data.optString("title"));
        // This uses the same fallback of 1 as parseBallot, and the choices keep the order of the
        // event's array.
        set.setMaxChoices(data.optInt("maxChoices", 1));
        List<ChoiceSet.Choice> choices = new ArrayList<>();
        for (String text : toStrings(data.optJSONArray("choices"))) {
            ChoiceSet.Choice choice = new ChoiceSet.Choice();
            choice.setText(text);
            choices.add(choice);
        }
        set.setChoices(choices);
        return set;
    }

    /** send_brainstom: {"data": {"id", "title", "content"}} */
    public static BrainStormData parseBrainstorm(String event) throws JSONException {
        JSONObject data = new JSONObject(event).getJSONObject("data");
        BrainStormData stormData = new BrainStormData();
        // id is required, while title and content fall back to empty strings.
        stormData.setId(data.getString("id"));
        stormData.setTitle(data.optString("title"));
        stormData.setContent(data.optString("content"));
        return stormData;
    }

    /**
     * A null array, which optJSONArray gives for a missing key, yields an empty list, so the list
     * fields never receive null.
     */
    private static ArrayList<String> toStrings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
