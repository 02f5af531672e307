/* Stand-in for the adapter framework that loads this adapter: only what the adapter uses. */
package com.wellato.adapter.annotations;

public @interface Adapter {
    CriteriaParamType[] supportedCriteriaParams();

    enum CriteriaParamType {
        $filter, $orderby, $skip, $top, $select, $expand
    }
}
