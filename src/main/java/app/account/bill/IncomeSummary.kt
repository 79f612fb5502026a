/*
 * Models an income payload. IncomeSummary passes IncomeData as the type argument to ApiResponse,
 * which ties this payload type to that base class. IncomeData groups API, company and person
 * figures; each group is a nested data class whose Gson-annotated fields each map one JSON key.
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor, and a missing
 * object or key is left at zero, false or an empty nested instance rather than null.
 */
package app.account.bill

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class IncomeSummary : ApiResponse<IncomeSummary.IncomeData>() {
    data class IncomeData(
        @SerializedName("api") val api: ApiIncome = ApiIncome(),
        @SerializedName("api_flag") val apiFlag: Boolean = false,
        @SerializedName("company") val company: CompanyIncome = CompanyIncome(),
        @SerializedName("company_flag") val companyFlag: Boolean = false,
        @SerializedName("person") val person: PersonIncome = PersonIncome()
    ) {
        /**
         * Prints the label Data instead of the class name. The nested values render through their
         * own toString overrides below, so the output shows Api(...), Company(...) and Person(...)
         * inside it.
         */
        override fun toString(): String =
            "Data(api=$api, apiFlag=$apiFlag, company=$company, companyFlag=$companyFlag, person=$person)"

        data class ApiIncome(
            @SerializedName("apiSumIncome") val apiSumIncome: Double = 0.0,
            @SerializedName("apiTodayIncome") val apiTodayIncome: Double = 0.0
        ) {
            override fun toString(): String =
                "Api(apiSumIncome=$apiSumIncome, apiTodayIncome=$apiTodayIncome)"
        }
        
        data class CompanyIncome(
            @SerializedName("companySumIncome") val companySumIncome: Double = 0.0,
            @SerializedName("companyTodayIncome") val companyTodayIncome: Double = 0.0
        ) {
            override fun toString(): String =
                "Company(companySumIncome=$companySumIncome, companyTodayIncome=$companyTodayIncome)"
        }
        
        data class PersonIncome(
            @SerializedName("freezeBalance") val freezeBalance: Double = 0.0,
            @SerializedName("personSumIncome") val personSumIncome: Double = 0.0,
            @SerializedName("sumChecking") val sumChecking: Double = 0.0,
            @SerializedName("usableBalance") val usableBalance: Double = 0.0
        ) {
            override fun toString(): String =
                "Person(freezeBalance=$freezeBalance, personSumIncome=$personSumIncome, sumChecking=$sumChecking, usableBalance=$usableBalance)"
        }
    }
}
