// Stands in for the app-level mapper that the data binding compiler generates: it merges the modules' mappers, named
// here as the build's modules are (a mapper whose class is not in the build is skipped when looked up).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        for (String mapper : new String[] {"app.databinding.DataBinderMapperImpl", "core.databinding.CoreDataBinderMapper",
                "com.valvoza.merchant.core.ui.DataBinderMapperImpl", "app.comment.CommentDataBinderMapper",
                "app.feedback2.FeedbackDataBinderMapper", "app.knowledge.ui.KnowledgeDataBinderMapper",
                "app.update.UpdateDataBinderMapper", "app.usercenter.UserCenterDataBinderMapper",
                "app.user.manage.UserManageDataBinderMapper", "app.push.bridge.PushDataBinderMapper",
                "app.account.ui.PayDataBinderMapper", "app.purchase.ui.PurchaseDataBinderMapper",
                "app.shop.create.ShopDataBinderMapper", "app.databinding.share.AppDataBinderMapper",
                "app.alsara.route.AlsaRaDataBinderMapper", "app.audio.ui.AudioDataBinderMapper",
                "app.download3.DownloadDataBinderMapper", "app.imagetext.jump.ImageTextDataBinderMapper",
                "app.interaction.config.InteractionDataBinderMapper", "app.main.player.ui.bigclass.BigClassDataBinderMapper",
                "com.valvoza.student.ui.learning.center.DataBinderMapperImpl", "app.torvotra.TorvotraDataBinderMapper"}) {
            try {
                addMapper((DataBinderMapper) Class.forName(mapper).newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // that module is not in the build
            }
        }
    }
}
