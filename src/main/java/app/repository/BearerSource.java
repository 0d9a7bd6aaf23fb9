package app.repository;

import vi.Result;
import vi.Unit;
import xj.Flow;

/**
 * Each emission is a Result<Unit>, signalling only an outcome and carrying no payload.
 */
public interface BearerSource {

    Flow<Result<Unit>> observeBearer();

}
