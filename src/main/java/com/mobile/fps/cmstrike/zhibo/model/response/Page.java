/*
 * Page response wrapping a list of PageItem sections.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class Page {
   public List<PageItem> data;
}
