package com.galrelor.domain.connv1

/**
 * A visit paginated result.
 */
class PaginatedResultBacktick1 (
     val ResultCount: Long? = null,
     val PageCount: Int? = null,
     val PageSize: Int? = null,
     val CurrentPage: Int? = null,
     val Results: Array<Visit>? = null
) {
}
