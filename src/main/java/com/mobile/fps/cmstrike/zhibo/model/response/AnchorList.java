/*
 * Anchor ranking response: status fields plus the list of Anchor entries.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class AnchorList extends BaseResponse {
   public List<Anchor> data;
}
