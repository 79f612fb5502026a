// Stands in for the Tencent IM SDK (v1 API): the user's own info in a group.
package com.tencent.imsdk.ext.group;

public class TIMGroupSelfInfo {
}
