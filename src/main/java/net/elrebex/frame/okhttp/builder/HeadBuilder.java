/*
 * Builds a HEAD request from the URL, tag, params, headers and id that GetBuilder collects.
 */
package net.elrebex.frame.okhttp.builder;

import net.elrebex.frame.okhttp.request.OtherRequest;
import net.elrebex.frame.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {

	@Override
	public RequestCall build() {
		return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
	}
}
