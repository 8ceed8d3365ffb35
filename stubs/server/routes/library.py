"""The calls of library lending (LoginLoadTask, BookDetailActivity's library page, LoanBookTask, BookDetailTask2,
ReserveTask, the bookcase's return of a loan): the libraries a reader may sign in to, the copies left of books, and a
member's loans and reservations, kept in data/library.json for the server's run.

A library lends the books of the "library" store in books.json. data/library.json names, per library (its id in
libraries.json), how many copies of each book it owns ("holdings"; a book it does not name it does not hold), the
loans (each a shelf entry of its reader: account, library, productId and its loan {id, loanDate, dueDate}, as the
bookshelf lists a book) and the reservations ({id, account, library, productId, reservationDate,
expectedArrivalDate}). A book with a copy left can be borrowed; one whose copies are all lent can be reserved.
A call's appId names the library when it is one of libraries.json's ids; else the member's own library serves."""
from datetime import datetime, timedelta

from server import book_by_id, load, route

SIGNED_OUT = 403, {'error': 'invalid token'}
DATE = '%Y/%m/%d %H:%M'


def library_of(request):
    """The library the call names by its appId, else the calling member's own library (or None)."""
    libraries = {l['id']: l for l in load('libraries.json')}
    user = request.user
    return libraries.get(request.arg('appId')) or (user and libraries.get(user['library']))


def loans_of(library, product_id=None, user=None):
    return [l for l in load('library.json')['loans'] if l['library'] == library['id']
            and (product_id is None or l['productId'] == product_id) and (user is None or l['account'] == user['account'])]


def reservations_of(library, product_id=None, user=None):
    return [r for r in load('library.json')['reservations'] if r['library'] == library['id']
            and (product_id is None or r['productId'] == product_id) and (user is None or r['account'] == user['account'])]


def copies_left(library, product_id):
    return load('library.json')['holdings'].get(library['id'], {}).get(product_id, 0) - len(loans_of(library, product_id))


def next_id(records, key):
    return str(max([int(r[key]['id'] if key else r['id']) for r in records] + [0]) + 1)


def lending(request, product_id):
    """The library fields of a book's detail (BookDetailBean) for the calling member: the copies left, whether it
    can be borrowed or reserved or read in the library, and the member's loan and reservation of it."""
    library, user = library_of(request), request.user
    if not library or not user:
        return {'copy': '0', 'loanable': 'false', 'reservable': 'false', 'readable': 'false'}
    left = copies_left(library, product_id)
    held = product_id in load('library.json')['holdings'].get(library['id'], {})
    loan = next((l['loan'] for l in loans_of(library, product_id, user)), None)
    reservation = next((dict(r) for r in reservations_of(library, product_id, user)), None)
    fields = {'copy': str(max(left, 0)), 'loanable': str(held and left > 0 and not loan).lower(),
              'reservable': str(held and left <= 0 and not loan and not reservation).lower(),
              'readable': str(held and library['consumptionBased']).lower()}
    if loan:
        fields['loan'] = loan
    if reservation:
        fields['reservation'] = {k: reservation[k] for k in ('id', 'reservationDate', 'expectedArrivalDate')}
    return fields


@route('GET', r'/api/mobile/library/3\.0/librarys')
def libraries(request):
    # the libraries as LoginLoadTask reads them: data, a list of {library id: name}
    return 200, {'data': [{l['id']: l['chineseName']} for l in load('libraries.json')]}


@route('GET', r'/api/mobile/library/3\.0/bookLibraryInfo')
def library_info(request):
    # LibraryInfoListBean: the copies left in the library of each product named (comma-separated) that it holds
    library = library_of(request)
    ids = [i for i in request.query.get('productIds', '').split(',') if i]
    holdings = load('library.json')['holdings'].get(library['id'], {}) if library else {}
    return 200, {'item': [{'productId': i, 'copy': str(max(copies_left(library, i), 0))} for i in ids if i in holdings]}


@route('GET', r'/api/mobile/library/3\.0/book/(\d+)/permission')
def permission(request, product_id):
    # whether the member may open the book now (BookDetailTask asks before reading; the app keeps no answer)
    if not request.user:
        return SIGNED_OUT
    fields = lending(request, product_id)
    return 200, {'productId': product_id, 'permission': 'loan' in fields or fields['readable'] == 'true'}


@route('POST', r'/api/mobile/library/3\.0/loan')
def borrow(request):
    # LoanResultBean: result "0" and the loan, due after the library's loan days; "-1" (no loan) when the book has no
    # copy left, is not the library's, or is already on loan to the member
    library, user, product_id = library_of(request), request.user, request.arg('productId', '')
    if not user:
        return SIGNED_OUT
    if not library or not book_by_id(product_id) or lending(request, product_id)['loanable'] != 'true':
        return 200, {'result': '-1'}
    now = datetime.now()
    loans = load('library.json')['loans']
    loan = {'id': next_id(loans, 'loan'), 'loanDate': now.strftime(DATE),
            'dueDate': (now + timedelta(days=library['loanDays'])).strftime(DATE)}
    loans.append({'account': user['account'], 'library': library['id'], 'productId': product_id,
                  'modified': loan['loanDate'], 'haveRead': False, 'loan': loan})
    return 200, {'result': '0', 'loan': loan}


@route('DELETE', r'/api/mobile/library/3\.0/loan/(\d+)')
def give_back(request, loan_id):
    # the member returns the loan: "0", or "1" when it is no loan of the member's
    user = request.user
    loans = load('library.json')['loans']
    loan = next((l for l in loans if user and l['account'] == user['account'] and l['loan']['id'] == loan_id), None)
    if not loan:
        return 200, '1', 'text/plain; charset=utf-8'
    loans.remove(loan)
    return 200, '0', 'text/plain; charset=utf-8'


@route('GET', r'/api/mobile/library/3\.0/reservation')
def reservations(request):
    # ReservationListBean: the member's reservations in the library, newest first, each book as an element with its
    # reservation (ReserveTask groups them under their reservation day)
    library, user = library_of(request), request.user
    if not user:
        return SIGNED_OUT
    mine = sorted(reservations_of(library, user=user) if library else [], key=lambda r: r['reservationDate'], reverse=True)
    data = []
    for r in mine:
        b = book_by_id(r['productId'])
        data.append({'productId': b['id'], 'publicationId': b['id'], 'documentId': b['documentId'], 'title': b['title'],
                     'author': b['author'], 'publisher': b['publisher'], 'type': b['type'], 'fileType': b['fileType'],
                     'coverImageUrl': '', 'channelId': 'library',
                     'reservation': {k: r[k] for k in ('id', 'reservationDate', 'expectedArrivalDate')}})
    return 200, {'data': data}


@route('POST', r'/api/mobile/library/3\.0/reservation')
def reserve(request):
    # ReservationResultBean: result "0" and the reservation, expected back when the loan it waits for falls due (the
    # earlier reservations of the book wait for the earlier loans); "-1" when the book can be borrowed, is not the
    # library's, or is already reserved or on loan to the member
    library, user, product_id = library_of(request), request.user, request.arg('productId', '')
    if not user:
        return SIGNED_OUT
    if not library or not book_by_id(product_id) or lending(request, product_id)['reservable'] != 'true':
        return 200, {'result': '-1'}
    dues = sorted(datetime.strptime(l['loan']['dueDate'], DATE) for l in loans_of(library, product_id))
    ahead = len(reservations_of(library, product_id))
    if ahead < len(dues):
        arrival = dues[ahead]
    else:
        arrival = (dues[-1] if dues else datetime.now()) + timedelta(days=library['loanDays'] * (ahead - len(dues) + 1))
    records = load('library.json')['reservations']
    reservation = {'id': next_id(records, None), 'reservationDate': datetime.now().strftime('%Y/%m/%d'),
                   'expectedArrivalDate': arrival.strftime('%Y/%m/%d')}
    records.append(dict(reservation, account=user['account'], library=library['id'], productId=product_id))
    return 200, {'result': '0', 'reservation': reservation}


@route('DELETE', r'/api/mobile/library/3\.0/reservation/(\d+)')
def cancel(request, reservation_id):
    # the member cancels the reservation: "0", or "1" when it is none of the member's
    user = request.user
    records = load('library.json')['reservations']
    record = next((r for r in records if user and r['account'] == user['account'] and r['id'] == reservation_id), None)
    if not record:
        return 200, '1', 'text/plain; charset=utf-8'
    records.remove(record)
    return 200, '0', 'text/plain; charset=utf-8'
