// Stand-in for the Umeng update SDK's update info (UpdateResponse), which no registry serves. No
// update server exists here, so none is ever made.
package com.umeng.update;

public class o {
}
