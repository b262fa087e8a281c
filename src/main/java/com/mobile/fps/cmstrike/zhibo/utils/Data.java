/*
 * Process-wide static holder for the current play and anchor ids, player name and level, server id
 * and the display gift list.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;

import java.util.ArrayList;
import java.util.List;

public class Data {
	
		
	public static int play_id;
	public static int play_level;
	public static int anchorUid;
	public static String play_name;
	public static int server_id;

	private static List<DisplayGift> gifts = new ArrayList<DisplayGift>();

	public static List<DisplayGift> getGiftList() {
		if (gifts == null)
			return new ArrayList<DisplayGift>();
		return gifts;
	}

	public static void setGiftlist(List<DisplayGift> gift) {
		// Clears before copying, so passing the list from getGiftList back in empties it.
		gifts.clear();
		if (gift != null) {
			gifts.addAll(gift);
		}
	}

	public static void clear() {
		if (gifts != null)
			gifts.clear();

		 play_id=0;
		 play_level=0;
		 play_name="";
		 server_id=0;
	}

}
