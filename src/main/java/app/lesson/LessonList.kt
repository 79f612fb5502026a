/*
 * A response whose payload is a bare list of LessonUserInfo entries, with no total count.
 */
package app.lesson

import app.shop.net.ApiResponse

class LessonList : ApiResponse<List<LessonUserInfo>>()
