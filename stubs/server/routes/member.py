"""The calls of the member centre (memberCenterMVP: MyOrderActivity's OrderLoader, CouponsActivity's FetchCoupons,
DeviceBindingActivity, OwnPTStoreActivity's PtHistoryRunnable): the signed-in user's orders, coupons, bound devices
and points history, each listed from the user's records in users.json. Listing changes and grants nothing; the
unbinding of a device is accounts.py's DELETE binding route."""
import time

from server import route

SIGNED_OUT = 403, {'error': 'invalid token'}


@route('GET', r'/api/mobile/profile/1\.0/getorders')
def orders(request):
    # a JSON list of MyOrderDetailBean: the user's orders, newest first
    user = request.user
    if not user:
        return SIGNED_OUT
    return 200, sorted(user.get('orders', []), key=lambda o: o['orderdate'], reverse=True)


@route('GET', r'/api/mobile/retail/4\.0/coupons')
def coupons(request):
    # a JSON list of CouponsBean: the user's coupons not used and not yet ended, the soonest ending first
    user = request.user
    if not user:
        return SIGNED_OUT
    now = int(time.time() * 1000)
    kept = [c for c in user.get('coupons', []) if not c.get('used') and c['endDate'] > now]
    return 200, sorted(kept, key=lambda c: c['endDate'])


@route('GET', r'/api/mobile/device/3\.0/list')
def devices(request):
    # BindingDeviceListBean: the user's devices bound for the type, the last signed in first
    user = request.user
    if not user:
        return SIGNED_OUT
    bound = sorted((d for d in user['devices'] if d['type'] == request.query.get('type')),
                   key=lambda d: int(d['login']), reverse=True)
    return 200, {'count': str(len(bound)), 'total': str(len(bound)), 'data': bound}


def points_history(request, user_id, records):
    # the app puts its user id in the path; the token names the user, and another user's id is refused
    user = request.user
    if not user or user_id and user_id != user['userId']:
        return SIGNED_OUT
    return 200, {'rtnCode': 0, 'rtnMsg': '', 'history': sorted(user.get(records, []), key=lambda h: int(h['date']), reverse=True)}


@route('GET', r'/api/mobile/ptsupports/gainedHistory/([^/]*)')
def gained_history(request, user_id):
    # GainedHistoryBean: the points the user gained, newest first
    return points_history(request, user_id, 'ptGained')


@route('GET', r'/api/mobile/ptsupports/redeemHistory/([^/]*)')
def redeem_history(request, user_id):
    # RedeemHistoryBean: the points the user redeemed, newest first
    return points_history(request, user_id, 'ptRedeemed')
