package app.bigclass.lesson

/**
 * A row with a title and a subtitle (an instructor's name and avatar).
 */
class TitlePair(var title: String = "", var subtitle: String = "")
