/*
 * Builds the chat page's ChatConfigData from a WcrContext. The page address comes from the room
 * config, and the channel address and API host come from the user-level config, with URL constants
 * as fallbacks. The user and class are then copied field by field from the join info.
 */
package com.cytato.livecore.utils;

import com.cytato.chat.entity.ChatConfigData;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.WcrClassJoinInfo;

/** The chat page's settings from the room: page, channel address, API host, user and class. */
public class ChatUtils {

    public static ChatConfigData makeChatConfigData(WcrContext context) {
        // The join info, its user and its class info are dereferenced without checks, so the
        // context must already hold all three.
        WcrClassJoinInfo joinInfo = context.getClassJoinInfo();
        ChatConfigData data = new ChatConfigData();
        data.setPageUrl(context.getRoomConfigInfo() == null ? null : context.getRoomConfigInfo().getImPageUrl());
        data.setServerAddress(context.getUserLevelConfigInfo() == null ? URL.CHAT_CHANNEL
                : context.getUserLevelConfigInfo().getChannelAddressAPI());
        // An empty business URL counts as absent here. The channel address above, by contrast, is
        // used as given whenever the user-level config exists.
        String business = context.getUserLevelConfigInfo() == null ? null : context.getUserLevelConfigInfo().getBusinessServerUrl();
        data.setApiHost(business == null || business.isEmpty() ? URL.APIHOSTURL : business);

        WcrClassJoinInfo.User u = joinInfo.getUser();
        ChatConfigData.User user = new ChatConfigData.User();
        user.setUserId(u.getUserId());
        user.setUserName(u.getUserName());
        user.setUserRole(u.getUserRole());
        user.setUserAvatar(u.getAvatar());
        user.setUserCode(u.getUserCode());
        user.setToken(u.getUserToken());
        user.setGroup_id(u.getGroup_id());
        user.setGroup_name(u.getGroup_name());
        data.setUser(user);

        WcrClassJoinInfo.ClassInfo c = joinInfo.getClassInfo();
        ChatConfigData.ClassInfo classInfo = new ChatConfigData.ClassInfo();
        classInfo.setClassId(c.getClassUUID());
        classInfo.setClassType(c.getClasstype());
        // A null state becomes 0; otherwise the enum's ordinal is sent, so reordering that enum's
        // constants changes the status the chat page receives.
        classInfo.setClassStatus(c.getClassState() == null ? 0 : c.getClassState().ordinal());
        try {
            // An id that is not a whole number, including null, for which parseInt also throws
            // NumberFormatException, is skipped and the field keeps its default.
            classInfo.setInstitutionId(Integer.parseInt(c.getInstitutionID()));
        } catch (NumberFormatException ignored) {
        }
        // Only the value 1 counts as true.
        classInfo.setZhiboyun(c.getIsZhiboyun() == 1);
        data.setClassInfo(classInfo);
        return data;
    }
}
