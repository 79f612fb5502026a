package com.cytato.msgchannel.report;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Desc: 网络访问接口
 */
public interface ApiService
{
	/**
	 * 上报日志
	 * @param reportPath 	上传结果的methodpath，gif文件
	 * @param params 		上传参数
	 * @return				数据回调
	 */
	@GET("{reportPath}")
	Observable<Void> reportDataToKibana(@Path("reportPath") String reportPath,
										@QueryMap Map<String, String> params);
}
