/*
 * Request parameter objects turn themselves into string maps for HTTP posts.
 */
package com.selvobex.xietong.app.model;

import java.util.Map;

/*
* http请求参数对象类型，需要实现parseData2Map方法，转换成Map<String, String> 的形式
*/
public interface IRequestParam {

    Map<String, String> parseData2Map();

}
