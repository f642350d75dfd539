/*
 * Provides Java-callable static helpers, mostly for building strings by appending to a
 * StringBuilder or adding onto a nullable prefix. A few others log, inflate views, fill maps or
 * lists, resume a coroutine with an error, or do small sums. The object keeps no state of its own.
 * StringBuilder arguments and receivers are changed in place, so text appended by earlier calls
 * stays in later results. Several helpers check an argument with Kotlin's Intrinsics and throw
 * before doing any other work.
 */
package app.util.text

import android.graphics.Color
import android.net.Uri
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.internal.LinkedTreeMap
import com.xiaomi.push.hr

import d.a.a.a.s0.j.banner.BannerItem

import app.cipher.chain.FilterNode
import app.cipher.core.MatcherFactory
import app.cipher.entry.CipherCodeEntry

import app.colorful.dialog.BottomDialogItem

import app.crypto.chain.ChainNode
import app.crypto.core.PatternCompiler
import app.crypto.entry.CryptoCodeEntry

import app.json.ParsedValue
import app.json.ValueFactory

import app.wifi.udp.DebugLog

import app.record.ItemRecord
import app.record.ResultHolder

import app.support.CoroutineUtils
import app.support.ResultMapper
import app.support.mapper.ValueMapper

import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation

import org.conscrypt.OpenSSLProvider
import org.xmlpull.v1.XmlPullParser

import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.device.control.TimerSetupActivity

object TextHelper {
    /**
     * Appends the given integer and a character to [this].
     * 该函数在编译后最终生成的代码就是 stringBuilder.append(value).append(c).toString()
     *@param  value 要追加的int值
     *@param  c 要追加的char
     *@return 一个新的字符串
     */
    @JvmStatic
    fun StringBuilder.appendIntChar(value: Int, c: Char): String {
        // The receiver is changed in place and all of its contents are returned. For example, a
        // builder already holding "id=" given (7, ';') returns "id=7;".
        append(value).append(c)
        return toString()
    }

    /**
     * Appends the given integer and a string to [this].
     * 该函数在编译后最终生成的代码就是 stringBuilder.append(value).append(c).toString()
     *@param  value 要追加的int值
     *@param  c 要追加的String
     *@return 一个新的字符串
     */
    @JvmStatic
    fun StringBuilder.appendIntString(value: Int, c: String?): String {
        // A null c is appended as the letters "null", so (3, null) on an empty builder returns
        // "3null".
        append(value).append(c)
        return toString()
    }

    @JvmStatic
    fun StringBuilder.appendLongString(value: Long, c: String?): String {
        return append(value).append(c).toString()
    }

    @JvmStatic
    fun StringBuilder.appendObjectString(value: Any?, c: String?): String {
        return append(value).append(c).toString()
    }

    @JvmStatic
    fun StringBuilder.appendStringInt(value: String?, number: Int): String {
        return append(value).append(number).toString()
    }

    @JvmStatic
    fun StringBuilder.appendTwoStrings(first: String?, second: String?): String {
        return append(first).append(second).toString()
    }

    @JvmStatic
    fun StringBuilder.appendBooleanString(flag: Boolean, c: String?): String {
        return append(flag).append(c).toString()
    }

    @JvmStatic
    fun appendParserPosition(parser: XmlPullParser, builder: StringBuilder, value: String?): String {
        // positionDescription reflects the parser's current position, so the text depends on how
        // far parsing has gone when this is called.
        return builder.append(parser.positionDescription).append(value).toString()
    }

    /**
     * Worked example: (2, 3, 4, 5) gives 2*3+4+5 = 15. The Long arithmetic wraps on overflow
     * without raising an error.
     */
    @JvmStatic
    fun multiplyAdd(first: Long, second: Long, third: Long, fourth: Long): Long = (first * second) + third + fourth

    // view 为空时抛出带 value 描述的 NullPointerException
    @JvmStatic
    fun createViewBuilder(view: TextView?, value: String?): StringBuilder {
        Intrinsics.checkNotNullExpressionValue(view, value)
        // The returned builder is new and empty; view is only checked and is not used further.
        return StringBuilder()
    }

    @JvmStatic
    fun newBuilder(value: String?): StringBuilder = StringBuilder().append(value)

    /**
     * A null prefix turns into "null" through String?.plus, so (null, 5) gives "null5".
     */
    @JvmStatic
    fun concatStringInt(prefix: String?, number: Int): String = prefix + number

    @JvmStatic
    fun newBuilderWithInt(prefix: String?, number: Int, suffix: String?): StringBuilder =
        StringBuilder().append(prefix).append(number).append(suffix)

    @JvmStatic
    fun newBuilderWithTwoInts(prefix: String?, first: Int, middle: String?, second: Int, suffix: String?): StringBuilder =
        StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix)

    @JvmStatic
    fun newBuilderWithLong(prefix: String?, number: Long, suffix: String?): StringBuilder =
        StringBuilder().append(prefix).append(number).append(suffix)

    @JvmStatic
    fun newBuilderFrom(initial: String, next: String?): StringBuilder = StringBuilder(initial).append(next)

    @JvmStatic
    fun newBuilderWithString(first: String?, second: String?): StringBuilder =
        StringBuilder().append(first).append(second)

    @JvmStatic
    fun newBuilderWithStrings(first: String?, second: String?, third: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)

    @JvmStatic
    fun putProviderPair(service: OpenSSLProvider, algName1: String, value1: String, algName2: String, value2: String): StringBuilder {
        service.put(algName1, value1)
        // If algName2 equals algName1, the second value replaces the first. The returned builder
        // is new, empty and not tied to the provider.
        service.put(algName2, value2)
        return StringBuilder()
    }

    @JvmStatic
    fun newIntRef(result: Any?): Ref.IntRef {
        // result goes to CoroutineUtils.checkResult before the ref is made, so anything that call
        // throws stops the new Ref.IntRef, whose element starts at 0, from being created.
        CoroutineUtils.checkResult(result)
        return Ref.IntRef()
    }

    @JvmStatic
    fun ViewGroup.inflateView(layoutRes: Int, root: ViewGroup?, attach: Boolean): View {
        // The receiver's context is used. When attach is true and root is not null, LayoutInflater
        // adds the view to root and returns root instead of the inflated view.
        return LayoutInflater.from(context).inflate(layoutRes, root, attach)
    }

    @JvmStatic
    fun newObjectRef(result: Any?): Ref.ObjectRef<Any?> {
        CoroutineUtils.checkResult(result)
        return Ref.ObjectRef<Any?>()
    }

    @JvmStatic
    fun createPattern(value: String?): PatternCompiler {
        return PatternCompiler(value).canonical()
    }

    @JvmStatic
    fun chainGraphs(graph1: ChainNode, graph2: ChainNode, graph3: ChainNode): ChainNode {
        // derive is called on graph1, and graph2 then graph3 are combined onto its result in that
        // order. Swapping the arguments changes which node each combine runs on.
        return graph1.derive().combine(graph2).combine(graph3)
    }

    @JvmStatic
    fun compileStringPattern(value: String?): MatcherFactory {
        return MatcherFactory(value).canonical()
    }

    @JvmStatic
    fun combineFilters(pattern1: FilterNode, pattern2: FilterNode, pattern3: FilterNode): FilterNode {
        return pattern1.derive().combine(pattern2).combine(pattern3)
    }

    @JvmStatic
    fun createMessageRecord(r: Message?, expression: String?, resId2: Int, msg: String?, m: Message?): BottomDialogItem {
        Intrinsics.checkNotNullExpressionValue(r, expression)
        // msg and m must also be non-null, since the !! operators throw before the item is built.
        // resId2 becomes the item's first constructor argument.
        return BottomDialogItem(resId2, msg!!, m!!)
    }

    /**
     * Worked example: value 5, start 1, scale 2, offset 10 gives (5-1)*2+10 = 18. A value equal to
     * start returns offset unchanged.
     */
    @JvmStatic
    fun lerpScaled(value: Float, start: Float, scale: Float, offset: Float): Float = ((value - start) * scale) + offset

    @JvmStatic
    fun addBannerItem(first: Int, second: Int, flag: Boolean, items: ArrayList<BannerItem>) {
        items.add(BannerItem(first, second, flag))
    }

    /**
     * The multiply runs before the integer division: alpha 128 with 3/4 gives 384, then 96. A zero
     * denominator throws ArithmeticException.
     */
    @JvmStatic
    fun Int.alphaScaled(
        numerator: Int,
        denominator: Int,
    ) = Color.alpha(this) * numerator / denominator

    @JvmStatic
    fun putCryptoEntry(code: Int, name: String?, entries: HashMap<String?, CryptoCodeEntry>, key: String?) {
        // HashMap.put replaces any entry already stored under key, and a null key is allowed.
        entries.put(key, CryptoCodeEntry(code, name))
    }

    @JvmStatic
    fun requireValue(source: MutableLiveData<*>, expression: String?): Any {
        // value!! throws when the LiveData holds null or was never set, before the expression
        // check runs.
        val value = source.value!!
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return value
    }

    @JvmStatic
    fun putCipherEntry(code: Int, name: String?, entries: HashMap<String?, CipherCodeEntry>, key: String?) {
        entries.put(key, CipherCodeEntry(code, name))
    }

    @JvmStatic
    fun appendHex(value: Int, builder: StringBuilder): String {
        // Integer.toHexString gives lowercase digits with no padding or sign, so 255 appends "ff"
        // and -1 appends "ffffffff".
        return builder.append(Integer.toHexString(value)).toString()
    }

    @JvmStatic
    fun logException(e: Exception, builder: StringBuilder) {
        // A null message is appended as "null". The whole builder, including text from before the
        // call, is sent to DebugLog.
        builder.append(e.message)
        DebugLog.logDebug(builder.toString())
    }

    @JvmStatic
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        // Each part goes through toString, so a RecyclerView with no adapter or layout manager
        // shows "adapter:null" and "layout:null".
        return builder.append(" ").append(view).append(", adapter:").append(view.adapter).append(", layout:").append(view.layoutManager).append(", context:").append(view.context).toString()
    }

    // 接收者为空时抛出带 paramName 的 NullPointerException
    @JvmStatic
    fun ViewGroup?.inflateChecked(paramName: String?, layoutRes: Int, root: ViewGroup?, attach: Boolean): View {
        Intrinsics.checkNotNullParameter(this, paramName)
        return LayoutInflater.from(this!!.context).inflate(layoutRes, root, attach)
    }

    @JvmStatic
    fun appendIoMessage(e: IOException, builder: StringBuilder): String {
        return builder.append(e.message).toString()
    }

    @JvmStatic
    fun logDebugNumber(message: String?, number: Int, tag: String?) {
        Log.d(tag, message + number)
    }

    @JvmStatic
    fun appendSimpleNames(clazz: Class<*>, builder: StringBuilder, sep: String?, other: String?): String {
        // The simple name is written twice, with sep between and other after: String with "." and
        // "!" appends "String.String!".
        return builder.append(clazz.simpleName).append(sep).append(clazz.simpleName).append(other).toString()
    }

    @JvmStatic
    fun logWarningNumber(message: String?, number: Int, tag: String?) {
        Log.w(tag, message + number)
    }

    @JvmStatic
    fun appendClassName(value: Any, builder: StringBuilder): String {
        // Class.getName gives the binary name, so a nested class appears with a $ separator, as in
        // Outer$Inner.
        return builder.append(value.javaClass.name).toString()
    }

    @JvmStatic
    fun resumeWithError(msg: String?, value: String?, errorCode: Int, detailMessage: String?, cont: CancellableContinuation<Nothing>) {
        Intrinsics.checkNotNullParameter(msg, value)
        val error = SDKException(errorCode, detailMessage!!)
        // detailMessage must not be null. The waiting coroutine then resumes by throwing this
        // SDKException, which carries errorCode.
        cont.resumeWithException(error)
    }

    @JvmStatic
    fun buildWithInt(prefix: String, number: Int): String = StringBuilder(prefix).append(number).toString()

    @JvmStatic
    fun logWarningPair(msg1: String?, msg2: String?, tag: String?) {
        Log.w(tag, msg1 + msg2)
    }

    @JvmStatic
    fun concatInt(prefix: String?, number: Int): String = prefix + number

    @JvmStatic
    fun StringBuilder.appendFourParts(part1: Int, part2: String?, part3: Int, part4: String?) {
        append(part1).append(part2).append(part3).append(part4)
    }

    @JvmStatic
    fun concatIntString(prefix: String?, number: Int, suffix: String?): String = prefix + number + suffix

    @JvmStatic
    fun StringBuilder.logFragment(f: Fragment?, tag: String?) {
        append(f)
        // The full builder contents are logged, and the builder keeps the fragment text after the
        // call.
        Log.d(tag, toString())
    }

    @JvmStatic
    fun concatTwoInts(prefix: String?, first: Int, middle: String?, second: Int): String = prefix + first + middle + second

    @JvmStatic
    fun StringBuilder.appendStringCharString(first: String?, c: Char, second: String?) {
        append(first).append(c).append(second)
    }

    /**
     * Int addition wraps on overflow: Int.MAX_VALUE plus 1 and two zeros gives Int.MIN_VALUE.
     */
    @JvmStatic
    fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int = first + second + third + fourth

    @JvmStatic
    fun StringBuilder.appendFourStrings(s1: String?, s2: String?, s3: String?, s4: String?) {
        append(s1).append(s2).append(s3).append(s4)
    }

    @JvmStatic
    fun concatTwoIntsString(prefix: String?, first: Int, middle: String?, second: Int, suffix: String?): String =
        prefix + first + middle + second + suffix

    @JvmStatic
    fun putProviderEntry(builder: StringBuilder, alg: String?, prefix: String?, service: OpenSSLProvider, key: String): Unit {
        builder.append(alg).append(prefix)
        // The stored value is the builder's entire contents, so text left from earlier calls
        // becomes part of the provider entry.
        service.put(key, builder.toString())
    }

    @JvmStatic
    fun concatLong(prefix: String?, number: Long): String = prefix + number

    @JvmStatic
    fun addPairAndCreate(
        tokens: MutableList<ItemRecord>,
        token: ItemRecord,
        scopes: ArrayList<ResultHolder>,
        scope: ResultHolder
    ): ResultHolder {
        tokens.add(token)
        scopes.add(scope)
        // token and scope are added to the ends of their lists. The returned ResultHolder is new
        // and is not added to scopes.
        return ResultHolder()
    }

    @JvmStatic
    fun concatLongString(prefix: String?, number: Long, suffix: String?): String = prefix + number + suffix

    @JvmStatic
    fun setViewVisibility(activity: TimerSetupActivity, viewId: Int, expression: String?, visibility: Int) {
        val view = activity.findViewById<View?>(viewId)
        // findViewById returns null when viewId is not in the activity's current layout, and this
        // check then throws before visibility changes.
        Intrinsics.checkNotNullExpressionValue(view, expression)
        view!!.visibility = visibility
    }

    @JvmStatic
    fun concatUri(prefix: String?, uri: Uri?): String = prefix + uri

    @JvmStatic
    fun putAndCreate(
        map: LinkedTreeMap<String?, ParsedValue?>,
        key: String?,
        value: ParsedValue?,
        number: Long,
        factory: ValueFactory
    ): ParsedValue? {
        map.put(key, value)
        // The map is updated before create runs, so if create throws, the new entry stays in the
        // map.
        return factory.create(number)
    }

    @JvmStatic
    fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String = prefix + fragment + suffix

    // 用前三个分量作 alpha、red、green，blue 取自 color
    @JvmStatic
    fun argbWithBlue(color: Int, alpha: Int, red: Int, green: Int): Int? = Color.argb(alpha, red, green, Color.blue(color))

    /**
     * Throwable.toString gives the class name and, if a message exists, ": message", for example
     * "java.io.IOException: disk full".
     */
    @JvmStatic
    fun concatException(prefix: String?, e: IOException?): String = prefix + e

    /**
     * Class.toString adds the kind, so String's class gives "class java.lang.String" after the
     * prefix, and a null clazz gives "null".
     */
    @JvmStatic
    fun concatClass(prefix: String?, clazz: Class<*>?): String = prefix + clazz

    @JvmStatic
    fun concatClassString(prefix: String?, clazz: Class<*>?, suffix: String?): String = prefix + clazz + suffix

    @JvmStatic
    fun concatObject(prefix: String?, value: Any?): String = prefix + value

    @JvmStatic
    fun concatStrings(first: String?, second: String?): String = first + second

    /**
     * The receiver's a() result goes to decoder.map along with findMatch. That output is then
     * passed to castSign.map, whose Int is returned.
     */
    @JvmStatic
    fun hr.decodeWithMapper(decoder: ValueMapper, findMatch: Int, castSign: ResultMapper): Int =
        castSign.map(decoder.map(this.a(), findMatch))

    @JvmStatic
    fun concatThreeStrings(first: String?, second: String?, third: String?): String = first + second + third

    @JvmStatic
    fun concatType(prefix: String?, type: Type?): String = prefix + type
}
